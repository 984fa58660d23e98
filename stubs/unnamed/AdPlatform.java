/* Plain stand-in for the ad service's platform kinds. */
package unnamed;

public enum AdPlatform { PRIMARY, SECONDARY }
