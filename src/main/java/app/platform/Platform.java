package app.platform;

/** The platform a plugin runs on. */
public class Platform {
}
