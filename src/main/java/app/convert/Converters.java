/*
 * Maps a scan event to an ordered map with the keys name and then data, ready for the channel
 * codec.
 */
package app.convert;

import java.util.Map;

import app.channel.ScanEvent;
import app.collections.Maps;
import app.result.Pair2;

/** Turns scanner events into channel payloads. */
public abstract class Converters {
    public static Map toPayload(ScanEvent event) {
        return Maps.mapOf(new Pair2("name", event.name), new Pair2("data", event.data));
    }
}
