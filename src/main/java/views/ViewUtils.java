package views;

import java.lang.reflect.Field;

public final class ViewUtils {
    public static Field reflectedField;
}
