/*
 * Builds a swiper on top of MPViewPager whose data comes entirely from dispatchEvent results. The
 * adapter asks for itemCount and cellType, and sends createCell and updateCell to create and fill
 * cells, while updateAttribute maps attributes onto the pager and its transformers. In infinite
 * mode the adapter reports 400 copies of the data and the initial scroll jumps to copy 30, so the
 * user can page both ways; real indices come from position modulo count. Two events go back out:
 * willScrollToItem, sent by a touch listener when the drag direction changes, and didScrollToItem,
 * sent on page selection and after each scheduled initial scroll.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.reader.o;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.swiper.MPSwiperCellComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.MPUtil;

import java.util.Iterator;

public class MPSwiperComponentV2 extends MPComponent {
    public boolean didScrollListening;
    public boolean willScrollListening;
    public boolean infinite;
    /**
     * Raw pager position last reported in didScrollToItem, or -1 before the first report.
     */
    public int lastItem = -1;
    public MPViewPager viewPager;
    public MPSwiperAdapter adapter;
    public MPCompositePageTransformer compositeTransformer;

    public MPSwiperComponentV2(MPContext context) {
        super(context);
    }

    /**
     * Reports only when listening, when there is a current item and when it differs from lastItem.
     * The event carries the real index, so raw item 95 with 10 items reports 5. Because lastItem
     * stores raw positions, two raw positions with the same real index are both reported.
     */
    public static void dispatchDidScrollToItem(MPSwiperComponentV2 component) {
        int currentItem = component.viewPager.getCurrentItem();
        if (component.didScrollListening && currentItem != -1 && component.lastItem != currentItem && component.adapter != null) {
            component.lastItem = currentItem;
            MachArray params = new MachArray();
            int currRealPosition = component.adapter.getRealPosition(currentItem);
            params.add(currRealPosition);
            component.dispatchEvent("didScrollToItem", params);
        }
    }

    /**
     * There is no deduplication here; the touch listener limits calls to changes of drag
     * direction.
     */
    public final void dispatchWillScrollToItem(int targetPosition) {
        if (this.willScrollListening && this.adapter != null) {
            MachArray params = new MachArray();
            int realPosition = this.adapter.getRealPosition(targetPosition);
            params.add(realPosition);
            this.dispatchEvent("willScrollToItem", params);
        }
    }

    /**
     * Posted to the main handler, so it runs after the caller returns. It uses the count cached by
     * the last getItemCount call, and a count of 0 or 1 skips the jump.
     */
    public final void scheduleInitialScroll() {
        MPUtil.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (MPSwiperComponentV2.this.infinite &&
                        MPSwiperComponentV2.this.adapter != null &&
                        MPSwiperComponentV2.this.viewPager != null &&
                        MPSwiperComponentV2.this.adapter.itemCount > 1) {
                    // A multiple of itemCount lands on real index 0 with 30 copies behind it: 5
                    // items gives position 150 out of 2000. The jump is made without animation.
                    MPSwiperComponentV2.this.viewPager.setCurrentItem(MPSwiperComponentV2.this.adapter.itemCount * 30, false);
                }
                MPSwiperComponentV2.dispatchDidScrollToItem(MPSwiperComponentV2.this);
            }
        });
    }

    @Override
    public final View createView() {
        FrameLayout container = new FrameLayout(this.mMachContext.getContext());
        this.adapter = new MPSwiperAdapter();
        this.viewPager = new MPViewPager(this.mMachContext.getContext());
        // Every selection funnels into dispatchDidScrollToItem, which filters out repeats of the
        // same position.
        this.viewPager.pageChangeCallback.addCallback(new MPViewPager.OnPageChangeCallback() {
            @Override
            public final void onPageSelected(int position) {
                MPSwiperComponentV2.dispatchDidScrollToItem(MPSwiperComponentV2.this);
            }
        });
        // Returns false so the RecyclerView still receives and handles every touch; the listener
        // only observes.
        this.viewPager.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            private int lastScrollDirection = 0;
            private int touchDownX = -1;
            private int touchDownY = -1;

            @SuppressLint({"ClickableViewAccessibility"})
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                switch(event.getActionMasked()) {
                    // Action 0 is a down: it records the start point and resets the direction.
                    // Action 1 is an up, which clears both.
                    case 0:
                        this.lastScrollDirection = 0;
                        this.touchDownX = (int)event.getRawX();
                        this.touchDownY = (int)event.getRawY();
                        break;
                    case 1:
                        this.lastScrollDirection = 0;
                        this.touchDownX = -1;
                        this.touchDownY = -1;
                        break;
                    case 2:
                        int touchCurrentY = (int)event.getRawY();
                        int touchCurrentX = (int)event.getRawX();
                        // If no down was recorded, the first move becomes the origin and yields
                        // direction 0.
                        if (this.touchDownY == -1 || this.touchDownX == -1) {
                            this.touchDownX = touchCurrentX;
                            this.touchDownY = touchCurrentY;
                        }

                        byte scrollDirection;
                        // Direction is measured from the down point, not the previous move.
                        // Dragging right or down gives -1, the previous item, and dragging left or
                        // up gives 1, the next item.
                        if (MPSwiperComponentV2.this.viewPager.getOrientation() == 0) {
                            if (touchCurrentX > this.touchDownX) {
                                scrollDirection = -1;
                            } else if (touchCurrentX < this.touchDownX) {
                                scrollDirection = 1;
                            } else {
                                scrollDirection = 0;
                            }
                        } else if (touchCurrentY > this.touchDownY) {
                            scrollDirection = -1;
                        } else if (touchCurrentY < this.touchDownY) {
                            scrollDirection = 1;
                        } else {
                            scrollDirection = 0;
                        }

                        // Dragging left from item 4 sends 5 once. Moving back to the exact start
                        // point sends 4, since direction 0 targets the current item, and moving
                        // past it sends 3.
                        if (scrollDirection != this.lastScrollDirection) {
                            this.lastScrollDirection = scrollDirection;
                            int targetPosition = MPSwiperComponentV2.this.viewPager.getCurrentItem() + this.lastScrollDirection;
                            // The bound is the adapter's reported count, including the infinite
                            // multiplier.
                            if (targetPosition >= 0 && targetPosition < MPSwiperComponentV2.this.viewPager.getAdapter().getItemCount()) {
                                MPSwiperComponentV2.this.dispatchWillScrollToItem(targetPosition);
                            }
                        }
                }

                return false;
            }
        });
        // Defaults are centre alignment (1) and horizontal; the alignment and direction attributes
        // can change them later.
        this.viewPager.setAdapter(this.adapter);
        this.viewPager.setAlignmentType(1);

        this.viewPager.setOrientation(0);
        this.compositeTransformer = new MPCompositePageTransformer();
        // The single composite is installed once, and itemSpace and unselectedScale append to its
        // list.
        this.viewPager.setPageTransformer(this.compositeTransformer);
        this.viewPager.getRecyclerView().setSwiperComponentV2(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        container.addView(this.viewPager, lp);
        return container;
    }

    @Override
    public final void onAttachToParent() {
        super.onAttachToParent();
        // Each attach queues a fresh initial scroll and didScrollToItem check.
        this.scheduleInitialScroll();
    }

    @JSMethod(
            methodName = "reloadData"
    )
    @Keep
    public void reloadData() {
        // After refreshing all cells, the initial scroll is queued again, so in infinite mode the
        // visible page returns to real index 0. Exceptions are caught and not rethrown to the
        // caller.
        try {
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
                this.scheduleInitialScroll();
            }
        } catch (Exception e) {
            o.D(e, new StringBuilder("MPSwiperComponentV2 Exception : | "));
        }
    }

    @Override
    public final void updateAttribute(String field, Object value) {
        // A null or empty field name is ignored.
        if (TextUtils.isEmpty(field)) {
            return;
        }
        switch (field) {
            case "scrollable":
                this.viewPager.setUserInputEnabled(MPUtil.parseBoolean(value));
                break;
            case "infinite":
                // The code acts only on an actual change. Turning infinite off also calls
                // reloadData, because the adapter's count drops from count * 400 to count; that
                // queues a second initial scroll.
                boolean newInfinite = MPUtil.parseBoolean(value);
                if (newInfinite != this.infinite) {
                    this.infinite = newInfinite;
                    this.viewPager.setInfinite(this.infinite);
                    this.scheduleInitialScroll();
                    if (!newInfinite) {
                        this.reloadData();
                    }
                }
                break;
            case "interval":
                this.viewPager.getRecyclerView().setInterval(MPUtil.parseInt(value));
                break;
            case "autoPlay":
                this.viewPager.getRecyclerView().setAutoPlay(MPUtil.parseBoolean(value));
                break;
            case "listenWillScrollTo":
                this.willScrollListening = MPUtil.parseBoolean(value);
                break;
            case "listenDidScrollTo":
                this.didScrollListening = MPUtil.parseBoolean(value);
                break;
            case "direction":
                String directionStr = MPUtil.parseString(value);
                // Any other direction string leaves the orientation unchanged.
                if (directionStr.equals("vertical")) {
                    this.viewPager.setOrientation(1);
                } else if (directionStr.equals("horizontal")) {
                    this.viewPager.setOrientation(0);
                }
                break;
            case "alignment":
                String alignmentStr = MPUtil.parseString(value);
                // Any other alignment string leaves the alignment unchanged.
                if ("start".equals(alignmentStr)) {
                    this.viewPager.setAlignmentType(0);
                } else if ("center".equals(alignmentStr)) {
                    this.viewPager.setAlignmentType(1);
                }
                break;
            case "itemSpace":
                // Each update appends a new margin transformer after any already in the composite.
                this.compositeTransformer.transformers.add(new MPMarginPageTransformer((int) MPUtil.parseDimension(value)));
                break;
            case "unselectedScale":
                this.compositeTransformer.transformers.add(new MPScaleTransformer(MPUtil.parseFloat(value)));
                break;
            default:
                super.updateAttribute(field, value);
        }

    }

    public static class MPSwiperViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set by onCreateViewHolder and sent as uniqueID on every bind.
         */
        public int cellId = -1;

        public MPSwiperViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class MPSwiperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Maps cell type names to their view type ids.
         */
        public ArrayMap<String, Integer> typeIds = new ArrayMap<>();
        /**
         * Incremented before each creation, so cell ids start at 1 and are unique within this
         * adapter.
         */
        public int cellCounter;
        public int typeCount;
        /**
         * Real item count cached from the last getItemCount call, without the infinite multiplier.
         */
        public int itemCount;

        /**
         * If nothing is cached yet, getItemCount is called to fetch the count. With 10 items,
         * position 23 maps to 3, and with no items every position maps to 0.
         */
        public final int getRealPosition(int itemPosition) {
            if (this.itemCount == 0) {
                this.getItemCount();
            }

            return this.itemCount == 0 ? 0 : itemPosition % this.itemCount;
        }

        // In infinite mode the data is repeated to fake endless paging.
        @Override
        public final int getItemCount() {
            // Every call queries itemCount again and refreshes the cache.
            Object result = MPSwiperComponentV2.this.dispatchEvent("itemCount", null);
            this.itemCount = MPUtil.parseInt(result);
            // A count of 0 or 1 is never multiplied, so 5 items in infinite mode report 2000 while
            // 1 item reports 1.
            return !MPSwiperComponentV2.this.infinite || this.itemCount <= 1 ? this.itemCount : this.itemCount * 400;
        }

        @Override
        public final int getItemViewType(int itemPosition) {
            int realPosition = this.getRealPosition(itemPosition);
            MachArray params = new MachArray();
            params.add(realPosition);
            Object result = MPSwiperComponentV2.this.dispatchEvent("cellType", params);
            String type = MPUtil.parseString(result);
            // An empty type maps to view type 0, which every untyped cell shares.
            if (TextUtils.isEmpty(type)) {
                return 0;
            } else {
                Integer typeId = this.typeIds.get(type);
                // Type names get ids in first-seen order starting at 1, kept for the adapter's
                // lifetime.
                if (typeId == null) {
                    typeId = ++this.typeCount;
                    this.typeIds.put(type, typeId);
                }

                return typeId;
            }
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast relies on every holder coming from onCreateViewHolder.
            MPSwiperViewHolder vh = (MPSwiperViewHolder) holder;
            int realPosition = this.getRealPosition(position);
            MachMap params = new MachMap();
            // The holder's id is sent with the real index so the existing cell is refilled with
            // data for that index.
            params.put("uniqueID", vh.cellId);
            params.put("index", realPosition);
            MachArray paramsArray = new MachArray();
            paramsArray.add(params);
            MPSwiperComponentV2.this.dispatchEvent("updateCell", paramsArray);
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ++this.cellCounter;
            MachMap params = new MachMap();
            String type;

            // Find the type name registered for this view type.
            Iterator<String> iterator = this.typeIds.keySet().iterator();
            // A reverse lookup over typeIds. View type 0, or any id that is not registered, leaves
            // the type as an empty string.
            while (true) {
                if (!iterator.hasNext()) {
                    type = "";
                    break;
                }
                type = iterator.next();
                if (viewType == this.typeIds.get(type).intValue()) {
                    break;
                }
            }

            params.put("type", type);
            params.put("uniqueID", this.cellCounter);
            MachArray paramArray = new MachArray();
            paramArray.add(params);
            MPSwiperComponentV2.this.dispatchEvent("createCell", paramArray);
            // The createCell dispatch must have set currentInstance before returning, since it is
            // dereferenced right away. It is cleared after reading so the next creation cannot
            // pick up this cell.
            MPSwiperCellComponent cellComponent = MPSwiperCellComponent.currentInstance;
            MPSwiperCellComponent.currentInstance = null;
            cellComponent.viewPager = MPSwiperComponentV2.this.viewPager;
            View cellView = cellComponent.getView();
            MPSwiperViewHolder vh = new MPSwiperViewHolder(cellView);
            vh.cellId = this.cellCounter;
            return vh;
        }

        public MPSwiperAdapter() {
        }
    }
}
