package yesman.epicfight.api.model;

import java.util.List;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.utils.math.OpenMatrix4f;

/**
 * Stand-in for Epic Fight's Armature: named joints, each posed at its place on the body.
 */
public class Armature {
    /** The biped's joints and where each sits on the body, in blocks above the feet. */
    public static final Armature BIPED = new Armature(List.of("Root", "Torso", "Chest", "Head", "Arm_R", "Arm_L", "Thigh_R", "Thigh_L"), new float[][] {
        {0, 0, 0}, {0, 0.75F, 0}, {0, 1.1F, 0}, {0, 1.5F, 0}, {-0.375F, 1.375F, 0}, {0.375F, 1.375F, 0}, {-0.125F, 0.75F, 0}, {0.125F, 0.75F, 0}
    });

    private final List<String> jointNames;
    private final float[][] origins;

    public Armature(List<String> jointNames, float[][] origins) {
        this.jointNames = jointNames;
        this.origins = origins;
    }

    public Joint searchJointByName(String name) {
        int id = jointNames.indexOf(name);
        return id < 0 ? null : new Joint(id);
    }

    /** One pose matrix per joint, by joint id: the armature standing still. */
    public OpenMatrix4f[] getPoseMatrices() {
        OpenMatrix4f[] poses = new OpenMatrix4f[origins.length];
        for (int i = 0; i < poses.length; i++) {
            poses[i] = OpenMatrix4f.createTranslation(origins[i][0], origins[i][1], origins[i][2]);
        }
        return poses;
    }
}
