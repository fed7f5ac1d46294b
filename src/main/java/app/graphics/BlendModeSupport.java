package app.graphics;

public final class BlendModeSupport {

    /**
     * BlendModeColorFilter needs no set-up on API 29+, where its only caller uses it.
     */
    public static void init() {
    }
}
