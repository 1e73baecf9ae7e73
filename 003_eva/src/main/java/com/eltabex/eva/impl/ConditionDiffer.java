/*
 * Builds the ArrayInf filters that express what a second object's constraints add beyond a first
 * object's. Each side is either a ConditionObjImp with several versions, each holding its own
 * store, EventMarker and per-property Conditions array, or a MarkedEventBean, whose single store
 * is read with the rules in Combinatorics.defaultRvs. collectObjObj picks one of four paths from
 * the runtime types, and most paths end in applyStacks: it diffs properties present on both sides
 * with applyPair and applies properties found only on the second side with applyOp. Every
 * collector brackets its work between ArgBuffer.startScope and endScope. Results from several
 * versions are combined with AllOfFilterGroup inside a version and AnyIndexedFilterGroup across
 * versions.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.condition.ConditionObjImp;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerUtil;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.collection.SortedList;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.impl.Conditions.LikeSpec;
import com.eltabex.eva.impl.Conditions.MultiOperation;
import com.eltabex.eva.impl.Conditions.MultiSelfOperation;
import com.eltabex.eva.impl.Conditions.OpCondition;
import com.eltabex.eva.impl.Conditions.OpTerm;
import com.eltabex.eva.impl.Conditions.UnaryOperation;
import com.eltabex.eva.impl.Conditions.BinaryOperation;
import com.eltabex.eva.impl.Conditions.Condition2;
import com.eltabex.eva.util.EqualityUtil;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ConditionDiffer {

  private ConditionDiffer(){}

  
  
  /**
   * The comparator is built from tp's index. Callers read 0 as "same value" and use it to drop
   * properties that did not change.
   */
  private static int compareAt(TypedProperty<?> tp, ArrayInf<?> store1, ArrayInf<?> store2){
    return ArrayInfItemFactory.createForIndexed(tp).compare(store1, store2);
  }

  
  /**
   * Reads tp from one store and tests it against a value read earlier from another version, so a
   * property can be checked for an equal value in every version.
   */
  private static boolean equalsAt(TypedProperty<?> tp, ArrayInf<?> store, Object value){
    return EqualityUtil.eq(TypedArrayOps.readValue(store, tp), value);
  }


  /**
   * Emits the filter for one property under one rule, using only that rule and the given store. It
   * adds to buff and returns nothing. Kinds that wrap other rules recurse into this method.
   */
  private static <T> void applyOp(ArgBuffer buff, PropertySchema pp, TypedProperty cp, ArrayInf<T> store, Conditions op){
    switch(op.getKind()){
      case COMMON_OP: {
        // scopeQueryCopy marks a nested object. Its own modified properties become the
        // constraints, wrapped into a nested filter for cp.
        if(op == Conditions.scopeQueryCopy){
          // The nested object is read from the object slot at cp.capacity(). collectFromObject
          // picks the path from its type and may come back into applyOp.
          final Filter[] fs = collectFromObject(buff, store.getObj(cp.capacity()));
          // An empty result adds no filter, so a nested object with no modified properties
          // constrains nothing.
          if(fs.length>0){
            buff.addArg(cp, NestedFilterFactory.createFilter(pp, cp, AllOfFilterGroup.combine(fs)));
          }
        }
        else {
          buff.addArg(cp, ArrayInfFilterFactory.forCondition(cp, op));
        }
        return;
      }

      case LIKE_OP: {
        final int idx = cp.capacity();
        final LikeSpec likeOp = (LikeSpec)op;
        if(likeOp.getOp() == OP.LIKE){
          // OP.LIKE gets a matching filter. Any other operator of a LikeSpec gets the negated
          // filter, both over the string at the same slot.
          buff.addArg(cp, new PatternFilter(idx, store.getStr(idx), likeOp));
        }
        else {
          buff.addArg(cp, new NegatedPatternFilter(idx, store.getStr(idx), likeOp));
        }
        return;
      }

      case ONE_OP: {
        // A unary operation keeps its value in its own operand store. That store replaces the
        // caller's store, and the inner rule left is applied to it.
        final UnaryOperation cond = (UnaryOperation)op;
        applyOp(buff, pp, cp, (ArrayInf) cond.operand, cond.left);
        return;
      }

      case TWO_OP: {
        buff.addArg(cp, ArrayInfFilterFactory.forCondition(cp, op));
        return;
      }

      case N_OP: {
        // The parent rule, when there is one, is emitted before the child conditions and against
        // the same store.
        final Conditions par = ((MultiSelfOperation)op).getParent();
        if(par!=null){
          applyOp(buff, pp, cp, store, par);
        }
        final SortedList<UnaryOperation> conds = ((MultiOperation)op).conditions;
        final int cnt = conds.size();
        // The children are gathered in their own scope, so getArgs returns only them when AllOf
        // combines them.
        buff.startScope();
        try{
          for(int i=0; i < cnt; i++){
            final UnaryOperation oc = (UnaryOperation)conds.get(i);
            buff.addParamArg(cp, oc);
          }
          buff.addArg(cp, AllOf.of(buff.getArgs()));
        }
        finally{
          buff.endScope();
        }
        return;
      }

      case SELF_OP:
        buff.addArg(cp, ArrayInfFilterFactory.forCondition(cp, op));
        return;

      case N_SELF_OP: {
        final Conditions par = ((MultiSelfOperation)op).getParent();
        if(par!=null){
          applyOp(buff, pp, cp, store, par);
        }
        // Unlike N_OP, each child of a self operation becomes a separate filter with no combining
        // step.
        for(Condition2 c : ((MultiSelfOperation)op).conditions){
          buff.addArg(cp, ArrayInfFilterFactory.forCondition(cp, c));
        }
        return;
      }

    }
    // Every case returns, so this is reached only for a kind that no case handles.
    throw new IllegalStateException("[dCeCy1001]");
  }





  /**
   * Applies rules[idx] to each property index recorded as modified in em. The rules array is
   * indexed by property index, the same index used into pp.getProperties().
   */
  private static <T> Filter<ArrayInf>[] applyModified(ArgBuffer buff, PropertySchema pp, ArrayInf<T> store, EventMarker<T> em, Conditions[] rules){
    buff.startScope();
    try{
      final IntStack modified = em.$modified();
      final TypedProperty[] tps = pp.getProperties();
      final int fsize = modified.getCount();
      final int[] idxArr = modified.glimpseArray();
      // glimpseArray can be longer than the stack, so only the first getCount entries are read.
      for(int j = 0; j < fsize; j++){
        final int idx = idxArr[j];
        applyOp(buff, pp, tps[idx], store, rules[idx]);
      }
      return buff.getArrayInfArgs();
    }
    finally{
      buff.endScope();
    }
  }



  private static <T> Filter<ArrayInf>[] collectByMarker(ArgBuffer buff, MarkedEventBean<T> cond){
    // A MarkedEventBean has no rules of its own. defaultRvs gives equalCopy for every slot, so
    // each property index must stay below its 256 entries.
    return applyModified(buff, cond.$properties(), cond.$glimpseArrayInf(), cond.$getMarker(), Combinatorics.defaultRvs);
  }




  /**
   * No indexed filters gives the shared empty array. Otherwise the result is one filter that
   * accepts when any version's filter matches.
   */
  private static <T> Filter<ArrayInf>[] wrapOps(IndexedFilter<ArrayInf>[] ops){
    final int size = ops.length;
    return size==0 ? ArgBuffer.emptyArrayInfArgs : new Filter[]{AnyIndexedFilterGroup.of(ops)};
  }



  /**
   * Turns each version of the condition object into one all-of filter, keyed by version number.
   * The three version lists are read in parallel, so they are assumed to have equal length.
   */
  public static <T> Filter<ArrayInf>[] collectFromCondition(ArgBuffer buff, ConditionObjImp<T> ci){
    final PropertyList pp = ci.$properties();
    final List<Conditions[]> condArr = ci.$getConditions().allV();
    final List<ArrayInf<T>> storeArr = StoreUtils.versionsOf(ci);
    final List<EventMarker<T>> emArr = MarkerUtil.getAllV(ci);
    buff.startScope();
    try{
      final int size = condArr.size();
      // For example, with two versions where only version 1 has modified properties, only index 1
      // gets an indexed arg and the any-of group holds one entry.
      for(int i = 0; i < size; i++){
        final EventMarker<T> em = emArr.get(i);
        final Filter[] fArr = applyModified(buff, pp, storeArr.get(i), em, condArr.get(i));
        if(fArr.length>0){
          buff.addIndexedArg(i, AllOfFilterGroup.combine(fArr));
        }
      }
      final IndexedFilter<ArrayInf>[] ops = buff.getIndexedArgs();
      return wrapOps(ops);
    }
    finally{
      buff.endScope();
    }
  }




  private static <T> Filter<ArrayInf>[] collectFromObject(ArgBuffer buff, Object filter){
    // Anything that is not a ConditionObjImp, null included, is cast to MarkedEventBean.
    if(filter instanceof ConditionObjImp) return collectFromCondition(buff, (ConditionObjImp)filter);
    return collectByMarker(buff, (MarkedEventBean)filter);
  }







  private static <T> void applyPairAt(ArgBuffer buff, PropertySchema pp, TypedProperty<?> tp, ArrayInf<T> store1, Conditions[] rules1,
                                ArrayInf<T> store2, Conditions[] rules2){
    // The rules arrays are indexed by tp.size2() here, not by the loop index the caller used to
    // find tp.
    int idx = tp.size2();
    applyPair(buff, pp, tp, store1, rules1[idx], store2, rules2[idx]);
  }



  /**
   * Emits only what rule2 over store2 requires beyond rule1 over store1 for the single property
   * tp. Wrapping kinds are unwrapped on either side by recursion. A kind pair with no case throws
   * IllegalStateException.
   */
  @SuppressWarnings("Duplicates")
  private static <T> void applyPair(ArgBuffer buff, PropertySchema pp, TypedProperty<?> tp, ArrayInf<T> store1, Conditions rule1, ArrayInf<T> store2, Conditions rule2){
    // break kinds leaves the outer switch and falls to the final operator-and-value check below
    // it.
    kinds:
    switch(rule1.getKind()){
      case COMMON_OP: switch(rule2.getKind()){
        case COMMON_OP: {
          // Two nested objects are diffed recursively through collectObjObj on the objects at
          // tp.capacity().
          if(rule1 == Conditions.scopeQueryCopy){
            final int idx = tp.capacity();
            final Filter[] filters = collectObjObj(buff, store1.getObj(idx), store2.getObj(idx));
            if(filters.length>0){
              buff.addArg(tp, NestedFilterFactory.createFilter(pp, tp, AllOfFilterGroup.combine(filters)));
            }
            return;
          }
          break kinds;
        }
        case LIKE_OP:
        case ONE_OP: {
          // Both LIKE_OP and ONE_OP on the second side are unwrapped as UnaryOperation. The diff
          // continues against the operand store and the inner rule.
          UnaryOperation orig = (UnaryOperation)rule2;
          applyPair(buff, pp, tp, store1, rule1, (ArrayInf) orig.operand, orig.left);
          return;
        }
        // rule1 is one bound; rule2 has two bounds. A bound of rule2 matching rule1 in operator
        // and value is dropped. For example, rule1 ">=5" against rule2 ">=5 and <9" emits only
        // "<9".
        case TWO_OP: {
          final BinaryOperation pairOp = (BinaryOperation)rule2;
          final OP op1 = ((OpCondition)rule1).getOp();
          if(op1 == pairOp.operands[0].getOp()){
            if(compareAt(tp,store1,(ArrayInf) pairOp.operands[0].operand)==0){
              // When both bounds of rule2 match rule1, nothing new is required and no filter is
              // added.
              if(op1 == pairOp.operands[1].getOp() && compareAt(tp,store1,(ArrayInf) pairOp.operands[1].operand)==0){
                return;
              }
              buff.addArg(tp, new KeyedFilter(ArrayInfFilterFactory.forCondition(tp, pairOp.operands[1].left), (ComparableArrayInf) pairOp.operands[1].operand));
              return;
            }
          }
          else if(op1 == pairOp.operands[1].getOp() && compareAt(tp,store1,(ArrayInf) pairOp.operands[1].operand)==0){
            // If the first operand's operator matches but its value differs, this branch is not
            // tried, and both bounds are emitted below.
            buff.addArg(tp, new KeyedFilter(ArrayInfFilterFactory.forCondition(tp, pairOp.operands[0].left), (ComparableArrayInf) pairOp.operands[0].operand));
            return;
          }
          buff.addArg(tp, new BinaryOperationFilter(ArrayInfFilterFactory.forCondition(tp, pairOp.operands[0].left), ArrayInfFilterFactory.forCondition(tp, pairOp.operands[1].left), pairOp.operands[0].operand,  pairOp.operands[1].operand));
          return;
        }
        // A multi operation on the second side leaves the inner switch and hits the throw that
        // follows it.
        case N_OP:
          break;
        default:
          throw new IllegalStateException("[dCeCy1003]");
      }
      throw new IllegalStateException("[dCeCy1002]");
      // Operands are compared with equals, which covers operator and value together. Any bound of
      // rule2 equal to the same bound of rule1 is dropped.
      case TWO_OP: {
        final BinaryOperation pc1 = (BinaryOperation)rule1;
        final BinaryOperation pc2 = (BinaryOperation)rule2;
        if(pc1.operands[0].equals(pc2.operands[0])){
          if(pc1.operands[1].equals(pc2.operands[1])){
            return;
          }
          buff.addArg(tp, new KeyedFilter(ArrayInfFilterFactory.forCondition(tp, pc2.operands[1].left), (ComparableArrayInf) pc2.operands[1].operand));
          return;
        }
        else if(pc1.operands[1].equals(pc2.operands[1])){
          buff.addArg(tp, new KeyedFilter(ArrayInfFilterFactory.forCondition(tp, pc2.operands[0].left), (ComparableArrayInf) pc2.operands[0].operand));
          return;
        }
        buff.addArg(tp, new BinaryOperationFilter(
                      ArrayInfFilterFactory.forCondition(tp,pc2.operands[0].left),
                      ArrayInfFilterFactory.forCondition(tp,pc2.operands[1].left),
                      pc2.operands[0].operand,
                      pc2.operands[1].operand
        ));
        return;
      }
      // Pattern rules go straight to the final check, which compares only operator and stored
      // value.
      case LIKE_OP:
        break;

      // Parents are diffed pairwise when both exist. A parent present only on rule2 is applied
      // alone, and one present only on rule1 adds nothing.
      case N_OP: {
        final MultiOperation rule1Ref = (MultiOperation)rule1;
        final MultiOperation rule2Ref = (MultiOperation)rule2;
        final Conditions par2 = rule2Ref.getParent();
        if(par2!=null){
          final Conditions par1 = rule1Ref.getParent();
          if(par1!=null){
            applyPair(buff, pp, tp, store1, par1, store2, par2);
          }
          else{
            applyOp(buff, pp, tp, store2, par2);
          }
        }
        final SortedList<UnaryOperation> conds1 = rule1Ref.conditions;
        final SortedList<UnaryOperation> conds2 = rule2Ref.conditions;
        final int cnt = conds2.size();
        buff.startScope();
        try{
          for(int i=0; i < cnt; i++){
            final OpTerm orig = conds2.get(i);
            // Only children of rule2 that rule1 does not contain are added. Children found only in
            // rule1 impose nothing.
            if(!conds1.contains((UnaryOperation)orig)){
              buff.addParamArg(tp, (UnaryOperation)orig);
            }
          }
          // With no new child nothing is added. A single one is added on its own, cast to
          // KeyedFilter; two or more are wrapped in AllOf.
          switch(buff.size()){
            case 0:
              return;
            case 1:
              buff.addArg(tp, (KeyedFilter)buff.peek());
              return;
            default:
              buff.addArg(tp, AllOf.of(buff.getArgs()));
          }
        }
        finally{
          buff.endScope();
        }
        return;
      }

      case ONE_OP: {
        // A unary first rule is unwrapped so its operand store and inner rule stand in for store1
        // and rule1.
        final UnaryOperation cond = (UnaryOperation)rule1;
        applyPair(buff, pp, tp, (ArrayInf) cond.operand, cond.left, store2, rule2);
        return;
      }

      case SELF_OP: {
        switch(rule2.getKind()){
          // Two self operations produce a filter only when they differ. The filter then comes from
          // rule2.
          case SELF_OP: if(!rule1.equals(rule2)){
            buff.addArg(tp, ArrayInfFilterFactory.forCondition(tp, rule2));
          }
          return;

          case N_SELF_OP: {
            final Conditions par2 = ((MultiSelfOperation)rule2).getParent();
            if(par2!=null) applyOp(buff, pp, tp, store2, par2);
            for(Condition2 c : ((MultiSelfOperation)rule2).conditions){
              // Each child of rule2 is compared with the single rule1. Only children different
              // from it are emitted.
              if(!rule1.equals(c)) buff.addArg(tp, ArrayInfFilterFactory.forCondition(tp, c));
            }
            return;
          }

          default:
            throw new IllegalStateException("[dCeCy1004]");
        }
      }

      case N_SELF_OP: {
        // This case casts rule2 as a MultiSelfOperation, so both sides are expected to be of this
        // kind.
        final Conditions par2 = ((MultiSelfOperation)rule2).getParent();
        if(par2!=null){
          final Conditions par1 = ((MultiSelfOperation)rule1).getParent();
          if(par1!=null) applyPair(buff, pp, tp, store1, par1, store2, par2);
          else applyOp(buff, pp, tp, store2, par2);
        }
        final SortedList<Condition2> children1 = ((MultiSelfOperation)rule1).conditions;
        for(Condition2 c : ((MultiSelfOperation)rule2).conditions){
          if(!children1.contains(c)) buff.addArg(tp, ArrayInfFilterFactory.forCondition(tp, c));
        }
        return;
      }

      // Kinds with no case here cannot be paired.
      default:
        throw new IllegalStateException("[dCeCy1005]");
    }
    // same operator and same stored value: nothing changed
    if(((OpTerm)rule1).getOp() == ((OpTerm)rule2).getOp() && compareAt(tp, store1, store2)==0){
      return;
    }
    // Reached after break kinds or from LIKE_OP when operator or value differs. The second rule is
    // then emitted in full.
    buff.addArg(tp, ArrayInfFilterFactory.forCondition(tp, rule2));
  }






  /**
   * Properties indexed in s1 exist on both sides and are diffed with applyPair. Properties in s2
   * are applied from the second side alone with applyOp. Both are collected in one scope, and that
   * scope's ArrayInf args are returned.
   */
  private static <T> Filter<ArrayInf>[] applyStacks(ArgBuffer argBuff, PropertySchema p, ArrayInf<T> store1, IntStack s1, Conditions[] rules1, ArrayInf<T> store2, IntStack s2, Conditions[] rules2){
    argBuff.startScope();
    try{
      final TypedProperty[] tps = p.getProperties();
      int[] idx = s1.glimpseArray();
      int size = s1.getCount();
      for(int i = 0; i < size; i++){
        // applyPairAt indexes the rules arrays by the property's size2(), not by the stack entry.
        applyPairAt(argBuff, p, tps[idx[i]], store1, rules1, store2, rules2);
      }
      size = s2.getCount();
      idx = s2.glimpseArray();
      for(int i = 0; i < size; i++){
        final int ii = idx[i];
        // Only store2 and rules2 are read here, because the first side has nothing to cancel these
        // constraints.
        applyOp(argBuff, p, tps[ii], store2, rules2[ii]);
      }
      return argBuff.getArrayInfArgs();
    }
    finally{
      argBuff.endScope();
    }
  }




  /**
   * Both beans use default rules. The condition bean's modified properties are diffed pairwise.
   * The store bean's $covered set against that marker is applied on its own.
   */
  private static <T> Filter<ArrayInf>[] collectDiff(ArgBuffer buff, MarkedEventBean<T> condObj, MarkedEventBean<T> storeObjMarked){
    final EventMarker<T> com = condObj.$getMarker();
    return applyStacks(buff, condObj.$properties(), condObj.$glimpseArrayInf(), com.$modified(), Combinatorics.defaultRvs, storeObjMarked.$glimpseArrayInf(), storeObjMarked.$getMarker().$covered(com), Combinatorics.defaultRvs);
  }




  /**
   * A single condition-side store is diffed against every version of storeCondition. A single
   * version returns its diff unwrapped; several are keyed by version and combined as any-of.
   */
  private static <T> Filter<ArrayInf>[] collectMarked(ArgBuffer argBuff, ArrayInf<T> cStore, EventMarker<T> cem, Conditions[] rules, ConditionObjImp<T> storeCondition){
    final PropertyList pp = storeCondition.$properties();
    final List<ArrayInf<T>> storeArr = StoreUtils.versionsOf(storeCondition);
    final List<EventMarker<T>> emArr = MarkerUtil.getAllV(storeCondition);
    final int size = storeArr.size();
    if(size == 1){
      // With one version, no indexed wrapping is needed and the plain diff is returned.
      return applyStacks(argBuff, pp, cStore, cem.$modified(), rules, storeArr.get(0), emArr.get(0).$covered(cem), storeCondition.$getConditions().allV().get(0));
    }
    final List<Conditions[]> condArr = storeCondition.$getConditions().allV();
    argBuff.startScope();
    try{
      for(int i = 0; i < size; i++){
        final Filter[] fArr = applyStacks(argBuff, pp, cStore, cem.$modified(), rules, storeArr.get(i), emArr.get(i).$covered(cem), condArr.get(i));
        if(fArr.length>0){
          argBuff.addIndexedArg(i, AllOfFilterGroup.combine(fArr));
        }
      }
      final IndexedFilter<ArrayInf>[] ops = argBuff.getIndexedArgs();
      return wrapOps(ops);
    }
    finally{
      argBuff.endScope();
    }
  }




  private static <T> Filter<ArrayInf>[] collectDuCondition(ArgBuffer buff, MarkedEventBean<T> dudCond, ConditionObjImp<T> storeObj){
    return collectMarked(buff, dudCond.$glimpseArrayInf(), dudCond.$getMarker(), Combinatorics.defaultRvs, storeObj);
  }





  /**
   * Diffs a multi-version condition object against one candidate store. Pairwise diffing needs one
   * reference version, so only properties that agree across all versions can be diffed; the rest
   * come from the candidate alone.
   */
  public static <T> Filter<ArrayInf>[] collectCondMarked(ArgBuffer argBuff, ConditionObjImp<T> co, ArrayInf<T> storeCandidate, EventMarker<T> emCandidate, Conditions[] rulesCandidate){
    final PropertySchema pp = co.$properties();
    final List<EventMarker<T>> emArr = MarkerUtil.getAllV(co);
    final List<ArrayInf<T>> storeArr = StoreUtils.versionsOf(co);
    final List<Conditions[]> condArr = co.$getConditions().allV();
    final int size = emArr.size();
    if(size==1){
      final EventMarker<T> storeEm = emArr.get(0);
      return applyStacks(argBuff, pp, storeArr.get(0), storeEm.$modified(), condArr.get(0), storeCandidate, emCandidate.$covered(storeEm), rulesCandidate);
    }

    EventMarker<T>[] emAll = new EventMarker[size];
    emArr.toArray(emAll);
    final ArrayInf<T> store0 = storeArr.get(0);
    final Conditions[] cond0 = condArr.get(0);

    // Indexes modified in the candidate and in the versions are the candidates for pairwise
    // diffing. The others start in combi and are applied directly.
    IntStack intersected = emCandidate.$intersected(emAll);
    int[] idx = intersected.glimpseArray();
    // same starts as the shared empty stack and is reassigned from the value tryPush returns.
    IntStack same = CollectionsEx.EMPTY_INTSTACK;
    IntStack combi = emCandidate.$exceptIntersection(emAll);

    // properties with the same rule and value in every version are compared pairwise, the rest are applied directly
    int size2 = intersected.getCount();
    for(int j = 0; j < size2; j++){
      final int i = idx[j];
      final TypedProperty tp = pp.getAtIndex(i);
      final Object o = TypedArrayOps.readValue(store0, tp);
      final Conditions cItem = cond0[i];
      int k = 1;
      for(; k < size; k++){
        // For example, with three versions and property 4 at value 5 in versions 0 and 1 but 7 in
        // version 2, the loop stops at k=2, pushes 4 to combi, and skips same.
        if(!OperatorConditions.sameConditions(cItem, condArr.get(k)[i]) || !equalsAt(tp, storeArr.get(k), o)){
          combi.push(i);
          break;
        }
      }
      // k reaches size only if no version differed, and only then is version 0 a valid reference
      // for this property.
      if(k == size) same = CollectionsEx.tryPush(same, i);
    }

    return applyStacks(argBuff, pp, store0, same, cond0, storeCandidate, combi, rulesCandidate);
  }




  private static <T> Filter<ArrayInf>[] collectCondDu(ArgBuffer argBuff, ConditionObjImp<T> condObj, MarkedEventBean<T> dudStore){
    return collectCondMarked(argBuff, condObj, dudStore.$glimpseArrayInf(), dudStore.$getMarker(), Combinatorics.defaultRvs);
  }
  



  /**
   * Diffs two multi-version condition objects. Either side with a single version goes to the
   * simpler path for that shape.
   */
  public static <T> Filter<ArrayInf>[] collectCondPair(ArgBuffer argBuff, ConditionObjImp<T> condObj, ConditionObjImp<T> storeObj){
    final List<ArrayInf<T>> condState = StoreUtils.versionsOf(condObj);
    final List<Conditions[]> condR = condObj.$getConditions().allV();
    final List<EventMarker<T>> condEm = MarkerUtil.getAllV(condObj);
    int size = condR.size();
    if(size==1){
      return collectMarked(argBuff, condState.get(0), condEm.get(0), condR.get(0), storeObj);
    }
    final List<Conditions[]> storeR = storeObj.$getConditions().allV();
    final List<ArrayInf<T>> storeState = StoreUtils.versionsOf(storeObj);
    final List<EventMarker<T>> storeEm = MarkerUtil.getAllV(storeObj);
    final int numConditions = storeR.size();
    if(numConditions==1){
      return collectCondMarked(argBuff, condObj, storeState.get(0), storeEm.get(0), storeR.get(0));
    }

    EventMarker<T>[] condEmAll = new EventMarker[size];
    condEm.toArray(condEmAll);
    final Conditions[] cond0 = condR.get(0);
    final PropertySchema pp = condObj.$properties();

    // exact match
    eq:
    if(size == numConditions){
      // k counts store versions that found a matching condition version, in store order.
      int k = 0;
      for(int i = 0; i < numConditions; i++){
        final ArrayInf<T> cs = storeState.get(i);
        final EventMarker<T> storeMarker = storeEm.get(i);
        final Conditions[] storeRule = storeR.get(i);
        final IntStack storeConditions = storeMarker.$modified();
        int fsize = storeConditions.getCount();
        final int[] idx = storeConditions.glimpseArray();
        outer:
        for(int j = 0; j < size; j++){
          // A condition version is a candidate only if its marker fuzzy-equals the store version's
          // marker. Matches are not exclusive, so two store versions can match the same condition
          // version.
          if(!storeMarker.$fuzzyEquals(condEm.get(j))) continue;
          final ArrayInf<T> rvs = condState.get(j);
          final Conditions[] rulesRv = condR.get(j);
          for(int fi = 0; fi < fsize; fi++){
            final int f = idx[fi];
            // Every property modified in the store version must have the same rule and an equal
            // value in the candidate.
            if((!OperatorConditions.sameConditions(rulesRv[f], storeRule[f])) || compareAt(pp.getAtIndex(f), rvs, cs) != 0 ){
             continue outer;
            }
          }
          k++;
          break;
        }
        // One unmatched store version abandons the exact-match shortcut for the general path
        // below.
        if(k!=i+1) break eq;
      }
      // Every store version has an equal condition version, so no extra constraint is needed.
      return ArgBuffer.emptyArrayInfArgs;
    }

    // In the general path, each store version is diffed separately against condition version 0,
    // and the results are combined as any-of keyed by store version.
    argBuff.startScope();
    try{
      for(int i = 0; i < numConditions; i++){
        final ArrayInf<T> cs = storeState.get(i);
        final EventMarker<T> em2 = storeEm.get(i);
        final Conditions[] rules2 = storeR.get(i);
        IntStack intersected = em2.$intersected(condEmAll);
        int[] idx = intersected.glimpseArray();
        // Here same is a fresh stack for each store version and is pushed in place.
        IntStack same = new IntStack();
        IntStack combi = em2.$exceptIntersection(condEmAll);
        // properties with the same rule and value in every version are compared pairwise, the rest are applied directly
        int size2 = intersected.getCount();
        for(int j = 0; j < size2; j++){
          int iint = idx[j];
          final TypedProperty tp = pp.getAtIndex(iint);
          final Object o = TypedArrayOps.readValue(condState.get(0), tp);
          final Conditions cItem = cond0[iint];
          int k = 1;
          for(; k < size; k++){
            if(!OperatorConditions.sameConditions(cItem, condR.get(k)[iint]) || !equalsAt(tp, condState.get(k), o)){
              combi.push(iint);
              break;
            }
          }
          if(k == size) same.push(iint);
        }
        // Condition version 0 serves as the reference side. The indexes in same agree across all
        // condition versions, so version 0 stands for all of them.
        final Filter[] fArr = applyStacks(argBuff, pp, condState.get(0), same, cond0, cs, combi, rules2);
        if(fArr.length>0){
          argBuff.addIndexedArg(i, AllOfFilterGroup.combine(fArr));
        }
      }
      return wrapOps(argBuff.getIndexedArgs());
    }
    finally{
      argBuff.endScope();
    }
  }




  static <T> Filter<ArrayInf>[] collectObjCond(ArgBuffer argBuff, Object obj, ConditionObjImp<T> objC){
    // The second object is a ConditionObjImp. A first object that is not a ConditionObjImp is
    // diffed as a marked bean with default rules.
    return obj instanceof ConditionObjImp ? collectCondPair(argBuff, (ConditionObjImp)obj, objC) : collectDuCondition(argBuff, (MarkedEventBean)obj, objC);
  }




  static <T> Filter<ArrayInf>[] collectObjDu(ArgBuffer argBuff, Object obj, MarkedEventBean<T> cod){
    // The second object is a marked bean. The first object picks either the multi-version path or
    // the plain marker diff.
    return obj instanceof ConditionObjImp ? collectCondDu(argBuff, (ConditionObjImp)obj, cod) : collectDiff(argBuff, (MarkedEventBean)obj, cod);
  }

  /**
   * Picks the diff path from the runtime types: obj2 chooses the store side, then obj1 the
   * condition side. Anything not a ConditionObjImp is treated as a MarkedEventBean.
   */
  public static <T> Filter<ArrayInf>[] collectObjObj(ArgBuffer argBuff, Object obj1, Object obj2){
    // The four paths are: condition/condition to collectCondPair, bean/condition to
    // collectDuCondition, condition/bean to collectCondDu, and bean/bean to collectDiff.
    return obj2 instanceof ConditionObjImp ? collectObjCond(argBuff, obj1, (ConditionObjImp)obj2) : collectObjDu(argBuff, obj1, (MarkedEventBean)obj2);
  }

}
