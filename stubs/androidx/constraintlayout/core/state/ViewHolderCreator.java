// Stands in for an R8-merged holder of a shared Yoga measure function (used by bus-bridge shadow nodes): a node takes the size its parent offers, or none.
package androidx.constraintlayout.core.state;

import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;

public final class ViewHolderCreator {
    public static final YogaMeasureFunction MEASURE_FUNCTION = new YogaMeasureFunction() {
        @Override
        public long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode) {
            return YogaMeasureOutput.make(widthMode == YogaMeasureMode.UNDEFINED ? 0 : width,
                    heightMode == YogaMeasureMode.UNDEFINED ? 0 : height);
        }
    };

    private ViewHolderCreator() {
    }
}
