package config;

/** Marks a holder of shared constants. */
public interface ConstantsSource {
}
