package yesman.epicfight.api.client.model;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.mesh.HumanoidMesh;

/**
 * Stand-in for Epic Fight's mesh registry: the biped mesh that player layers are built with.
 */
public class Meshes {
    public static final AssetAccessor<HumanoidMesh> BIPED = HumanoidMesh::new;
}
