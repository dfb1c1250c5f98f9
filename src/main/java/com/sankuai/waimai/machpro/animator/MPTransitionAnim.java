/*
 * Drives the transitions of one Yoga node. buildAnimators merges recorded value history into the
 * from/to maps and fills in a missing transform end. It keeps only the properties listed in
 * propertyNames and flattens each property's timing into animationConfig. It then passes the
 * from/to maps to createAnimators. Afterwards, start and cancel fan out to every built animator.
 */
package com.sankuai.waimai.machpro.animator;

import android.animation.Animator;

import com.facebook.yoga.YogaNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class MPTransitionAnim extends MPBaseAnimator {
    public ArrayList<Animator> animators;
    /**
     * Maps each property name to its recorded values in order. Each list must be non-empty,
     * because buildAnimators reads its first or last entry.
     */
    public HashMap<String, LinkedList<Object>> valueHistory;
    public HashMap fromValues;
    public HashMap toValues;
    public ArrayList<String> propertyNames;
    public ArrayList<Map<String,Object>> transitionConfigs;

    /**
     * Cancels every animator and drops animationConfig. An empty or null list leaves the config
     * untouched.
     */
    @Override
    public final void cancel() {
        if (animators != null && animators.size() > 0) {
            for (Animator animator : animators) {
                animator.cancel();
            }
            animationConfig = null;
        }
    }

    /**
     * Does nothing until buildAnimators has produced a non-empty list.
     */
    @Override
    public final void start(){
        if (animators != null && animators.size() > 0) {
            for (Animator animator : animators) {
                animator.start();
            }
        }
    }

    @Deprecated
    public MPTransitionAnim(){}

    /**
     * Only this constructor creates valueHistory, which buildAnimators iterates without a null
     * check.
     */
    public MPTransitionAnim(YogaNode node) {
        super(node, null);
        valueHistory = new HashMap<>();
    }

    /**
     * Before this runs, fromValues, toValues and propertyNames must be set. transitionConfigs may
     * be null, in which case nothing is built.
     */
    public final void buildAnimators() {
        final HashMap<String, Object> from_to = new HashMap<>();
        final HashMap<String, Object> animConfig = new HashMap<>();

        if (transitionConfigs == null) {
            return;
        }
        // transform 缺少起始值或终止值时，由另一端生成
        for (Map<String,Object> it: transitionConfigs) {
            String name = String.valueOf(it.get("propertyName"));
            if(!name.equals("transform")){
                continue;
            }
            Object from = fromValues.get(name);
            Object to = toValues.get(name);
            if(from == null){
                fromValues.put(name, MPAnimatorParser.createDefaultTransform(to));
            }
            if(to == null){
                toValues.put(name, MPAnimatorParser.createDefaultTransform(from));
            }
        }

        for (Map.Entry<String, LinkedList<Object>> e : valueHistory.entrySet()) {
            // 只有一条记录时只更新终止值，否则取首尾记录作为起止值
            if (e.getValue().size() == 1) {
                toValues.put(e.getKey(), e.getValue().getLast());
            } else {
                fromValues.put(e.getKey(), e.getValue().getFirst());
                toValues.put(e.getKey(), e.getValue().getLast());
            }
        }

        // 把transition-property 里指定的"属性-values" 添加到给Animator的转换参数
        HashMap<String, Object> _fromValues = new HashMap<>();
        HashMap<String, Object> _toValues = new HashMap<>();
        // Properties not listed are dropped. A listed property with no value maps to null and is
        // skipped below.
        for (String it : propertyNames) {
            _fromValues.put(it, fromValues.get(it));
            _toValues.put(it, toValues.get(it));
        }
        ArrayList<Map<String ,Object>> _transitionConfigs = transitionConfigs;

        // 把动画相关属性添加到 Animator的转换参数
        HashMap<String, Object> _from = new HashMap<>();
        HashMap<String, Object> _to = new HashMap<>();
        // Timing keys are combined as "name#animation-duration", for example
        // "opacity#animation-delay". A property appears in _from or _to only if it has a config
        // entry and a non-empty value.
        for (final Map<String, Object> it : _transitionConfigs) {
            String name1 = String.valueOf(it.get("propertyName"));
            Object duration = it.get("animation-duration");
            Object delay = it.get("animation-delay");
            Object timingFunction = it.get("animation-timing-function");
            if (duration != null) {
                animConfig.put(name1 + "#animation-duration", duration);
            }
            if (delay != null) {
                animConfig.put(name1 + "#animation-delay", delay);
            }
            if (timingFunction != null) {
                animConfig.put(name1 + "#animation-timing-function", timingFunction);
            }
            Object fromValues = _fromValues.get(name1);
            Object toValues = _toValues.get(name1);
            if (fromValues != null && fromValues != "") {
                _from.put(name1, fromValues);
            }
            if (toValues != null && !"".equals(toValues)) {
                _to.put(name1, toValues);
            }
        }
        from_to.put("from", _from);
        from_to.put("to", _to);
        // animationConfig is replaced before createAnimators runs.
        this.animationConfig = animConfig;
        animators = createAnimators(from_to);
    }

}
