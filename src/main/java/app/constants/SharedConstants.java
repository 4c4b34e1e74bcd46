/*
 * Holds one ThreadPool, created once when the class loads and shared through a static field.
 */
package app.constants;

import support.ThreadPool;

import config.ConstantsSource;

public abstract class SharedConstants implements ConstantsSource {
    public static final ThreadPool threadPool = new ThreadPool(9);
}
