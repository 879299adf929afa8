package yesman.epicfight.client.mesh;

/**
 * Stand-in for Epic Fight's HumanoidMesh; nothing here draws meshes.
 */
public class HumanoidMesh {
}
