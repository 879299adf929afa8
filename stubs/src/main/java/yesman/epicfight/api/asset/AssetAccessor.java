package yesman.epicfight.api.asset;

/**
 * Stand-in for Epic Fight's AssetAccessor: gives a loaded asset.
 */
public interface AssetAccessor<O> {
    O get();
}
