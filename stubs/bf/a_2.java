// Stands for ML Kit's Text (obfuscated bf.a_2), a text-recognition result: the whole text and its
// blocks. The same type is read as vision.FaceData / app.vision.FaceData (text, blocks, TextBlock.text).
package bf;

import java.util.List;

public final class a_2 {
    public static final class TextBlock {
        public final String text;

        public TextBlock(String text) {
            this.text = text;
        }
    }

    public final String text;
    public final List<TextBlock> blocks;

    public a_2(String text, List<TextBlock> blocks) {
        this.text = text;
        this.blocks = blocks;
    }
}
