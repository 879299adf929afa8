package yesman.epicfight.api.animation;

/**
 * Stand-in for Epic Fight's Joint: a bone of an armature; its id indexes the pose array.
 */
public class Joint {
    private final int id;

    public Joint(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
