package app.billing;

/**
 * All static; the value lasts as long as the class stays loaded.
 */
public final class ShopData {
    /** The shop entry picked last; the menu reads it when it loads. */
    public static int cachedIndex;
}
