/*
 * Extends the marker key with arrays of conditions and an array of order-by field names, so two
 * keys match only when markers, conditions and sort fields agree. The first array passed to addOpx
 * becomes ops, and later ones go to opss. The combined hash is computed once, on first hashCode or
 * equals, and then cached; after that addOpx throws. Ordering compares markers first, then sort
 * fields, then condition arrays by length and element.
 */
package com.eltabex.eva.hb;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.impl.Conditions;
import com.eltabex.eva.impl.OperatorConditions;
import com.eltabex.eva.util.ComparabilityUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * For hashing bean by conditions.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class HBCsKey extends HBMsKey {

    /**
     * operators. e.g. >, like, =...
     */
    protected Conditions[] ops;

    /**
     * Conditions arrays added after ops. It starts as Collections.emptyList and is reassigned to
     * whatever CollectionsEx.tryAdd returns.
     */
    protected List<Conditions[]> opss = Collections.emptyList();

    protected int opssHashCode;

    /**
     * Fields for sorting.
     */
    protected final String[] orderBy;

    protected final int orderFieldsHashCode;

    /**
     * Set on the first hash computation; from then on addOpx throws, which keeps the cached
     * opssHashCode valid.
     */
    private boolean hashed2;

    public HBCsKey(String[] orderBy) {
        this.orderBy = orderBy;

        // Only the lengths of the names feed the hash. For {"id", "name"} this gives 0 * 11 + 2 =
        // 2, then 2 * 11 + 4 = 26, so names of equal length collide and equals compares the arrays
        // in full.
        final int l = orderBy.length;
        int h = 0;
        for (int i = 0; i < l; i++) {
            h = h * 11 + orderBy[i].length();
        }
        this.orderFieldsHashCode = h;
    }

    /**
     * Seeds the hash with the number of later arrays and folds in each ops element times 11. Then,
     * for each later array, it adds the array's length and folds its elements the same way. ops
     * must already be set, because its length is read.
     */
    private void computeOpsHash() {
        if (!hashed2) {
            hashed2 = true;
            final int opssLen = opss.size();
            int h = opssLen;
            final int opsLen = ops.length;
            for (int i = 0; i < opsLen; i++) {
                h = h * 11 + ops[i].hashCode();
            }
            for (int i = 0; i < opssLen; i++) {
                Conditions[] t = opss.get(i);
                int l = t.length;
                h += l;
                for (int j = 0; j < l; j++) {
                    h = h * 11 + t[j].hashCode();
                }
            }
            this.opssHashCode = h;
        }
    }

    public void addOpx(Conditions[] op) {
        if (hashed2) {
            throw new IllegalStateException("[hCIHy1001]");
        }
        if (this.ops == null) {
            this.ops = op;
        } else {
            opss = CollectionsEx.tryAdd(opss, op);
        }
    }

    /**
     * Combines the marker hash with the operator and order-field hashes.
     */
    @Override
    public int hashCode() {
        computeOpsHash();
        // Calling the superclass also computes and freezes the marker hash.
        return super.hashCode() + opssHashCode + orderFieldsHashCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof HBCsKey) {
            HBCsKey obj = (HBCsKey) o;
            // The cheap hash check comes first; the two computeOpsHash calls that follow freeze
            // both keys against further addOpx.
            if (this.fuzzyHashCode() != obj.fuzzyHashCode()) {
                return false;
            }
            computeOpsHash();
            obj.computeOpsHash();
            if (orderFieldsHashCode != obj.orderFieldsHashCode) {
                return false;
            }
            if (!Arrays.equals(orderBy, obj.orderBy)) {
                return false;
            }
            List<EventMarker> ma = this.markers;
            List<EventMarker> mb = obj.markers;
            final int l = ma.size();
            if (l != mb.size()) {
                return false;
            }
            if (!marker.$fuzzyEquals(obj.marker)) {
                return false;
            }
            if (!Arrays.equals(ops, obj.ops)) {
                return false;
            }
            List<Conditions[]> oa = this.opss;
            List<Conditions[]> ob = obj.opss;
            for (int i = 0; i < l; i++) {
                if (!ma.get(i).$fuzzyEquals(mb.get(i))) {
                    return false;
                }
                if (!Arrays.equals(oa.get(i), ob.get(i))) {
                    return false;
                }
            }
            return true;
        } else {
            // A plain HBMsKey is handed the comparison, so a mixed pair is judged by that class's
            // marker-only rule.
            return o != null && o.equals(this);
        }
    }

    @Override
    @SuppressWarnings(value = {"BC_UNCONFIRMED_CAST"})
    public int compareTo(HBMsKey o) {
        if (o == this) {
            return 0;
        }
        int r = this.fuzzyCompareTo(o);
        // Against a plain HBMsKey, only the marker ordering counts.
        if (r == 0 && o instanceof HBCsKey) {
            HBCsKey k2 = (HBCsKey) o;
            r = ComparabilityUtil.compare(orderBy, k2.orderBy);
            if (r != 0) {
                return r;
            }
            // Shorter condition arrays order first; equal lengths compare element by element.
            final int l = ops.length;
            Conditions[] oa = ops;
            Conditions[] ob = k2.ops;
            if (l != ob.length) {
                return Integer.compare(l, ob.length);
            }
            for (int i = 0; i < l; i++) {
                r = OperatorConditions.compareConditions(oa[i], ob[i]);
                if (r != 0) {
                    return r;
                }
            }
            // For the later arrays, fewer arrays sorts first; then each pair is compared by length
            // and then element by element.
            List<Conditions[]> b = k2.opss;
            final int l2 = this.opss.size();
            if (l2 != b.size()) {
                return Integer.compare(l2, b.size());
            }
            for (int i = 0; i < l2; i++) {
                Conditions[] x = this.opss.get(i);
                Conditions[] y = b.get(i);
                int len = x.length;
                if (len != y.length) {
                    return Integer.compare(len, y.length);
                }
                for (int j = 0; j < len; j++) {
                    r = OperatorConditions.compareConditions(x[j], y[j]);
                    if (r != 0) {
                        return r;
                    }
                }
            }
            return 0;
        } else {
            return r;
        }
    }
}
