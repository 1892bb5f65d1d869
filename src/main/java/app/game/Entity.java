package app.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite whose data is the asset entity/ID.txt: the name of its image, then a line a pose,
 * the pose's number followed by x, y, w and h of each of its frames on the image.
 */
public final class Entity {
    private final int id;
    private final String imageName;
    private final short[][] frames;

    Entity(final int id) {
        final String[][] rows = ImageLoader.readTable("entity/" + id + ".txt");
        this.id = id;
        this.imageName = rows[0][0];
        // Pose numbers index this array, so each pose number must be below the file's row count.
        this.frames = new short[rows.length][];
        for (int i = 1; i < rows.length; ++i) {
            // Every four numbers form one frame: x, y, w and h on the image.
            final short[] pose = new short[rows[i].length - 1];
            for (int j = 0; j < pose.length; ++j) {
                pose[j] = Short.parseShort(rows[i][j + 1]);
            }
            this.frames[Integer.parseInt(rows[i][0])] = pose;
        }
    }

    /** Draws frame of pose anim centred on x, y, mirrored when flip is set. */
    public void draw(final Graphics g, final int anim, final int frame, final int x, final int y, final boolean flip) {
        final short[] pose = this.frames[anim];
        final int i = frame * 4;
        // Transform 2 is Sprite.TRANS_MIRROR and anchor 3 is HCENTER | VCENTER. The image must
        // already have been loaded by loadAll.
        g.drawRegion(GameCore.images[this.id], pose[i], pose[i + 1], pose[i + 2], pose[i + 3], flip ? 2 : 0, x, y, 3);
    }

    /** Steps state[0] to the next frame of pose anim, back to the first after the last. */
    public void setPose(final int anim, final short[] state) {
        // For example, a pose of 12 numbers has 3 frames, so frame 2 steps back to 0.
        state[0] = (short) ((state[0] + 1) % (this.frames[anim].length / 4));
    }

    /** Loads the image of each loaded entity that has none yet. */
    public static void loadAll(final Image[] images) {
        for (int i = 0; i < GameCore.entities.length; ++i) {
            // Entities that already have an image are skipped, so repeated calls load nothing
            // twice.
            if (GameCore.entities[i] != null && images[i] == null) {
                images[i] = ImageLoader.load(GameCore.entities[i].imageName);
            }
        }
    }
}
