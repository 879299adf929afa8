package yesman.epicfight.config;

/**
 * Stand-in for Epic Fight's client config: whether the vanilla model is kept outside battle mode.
 */
public class ClientConfig {
    public static boolean enableOriginalModel = true;
}
