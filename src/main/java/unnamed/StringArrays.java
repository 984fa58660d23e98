package unnamed;

import java.util.Arrays;

/**
 * Converts an Object array holding strings into a String array.
 */
public class StringArrays {
    public static String[] of(Object[] array) {
        return Arrays.copyOf(array, array.length, String[].class);
    }
}
