package constants;

/** Audio types; currently without any constants */
public enum AudioType {
  /**
   * The semicolon is required for an enum with no constants.
   */
  ;
}
