/*
 * Extends the fuzzy marker key with an array of conditions and an array of order-by field names,
 * so two keys match only when the marker, the conditions and the order fields all match. The
 * hashes of both arrays are computed once in the constructor and added to the marker hash. equals
 * and compareTo check the marker first, then the conditions, then the order fields, trying array
 * identity and cached hashes before element contents.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.util.ComparabilityUtil;

import java.util.Arrays;

@Obfuscate(Obfuscate.Reason.IMP)
public class OrderedFilterKey extends FuzzyMarkerKey {
    protected final String[] orderBy;
    protected final Conditions[] ops;
    protected final int opssHashCode;
    protected final int orderFieldsHashCode;

    public OrderedFilterKey(EventMarker marker, Conditions[] ops, String[] orderBy) {
        super(marker);
        this.orderBy = orderBy;
        this.ops = ops;
        // The order-field hash starts at the field count and folds in each name's length, not its
        // characters; for {"id","name"} it is (2*11+2)*11+4 = 268.
        int total = orderBy == null ? 0 : orderBy.length;
        int hashCode = total;

        int i;
        for(i = 0; i < total; ++i) {
            // Names of equal length give equal hashes, which is why equals still compares the
            // arrays themselves.
            hashCode = hashCode * 11 + orderBy[i].length();
        }

        this.orderFieldsHashCode = hashCode;
        // The conditions hash folds in each element's hashCode the same way; for both arrays, null
        // and empty each give 0.
        total = ops == null ? 0 : ops.length;
        hashCode = total;

        for(i = 0; i < total; ++i) {
            hashCode = hashCode * 11 + ops[i].hashCode();
        }

        this.opssHashCode = hashCode;
    }

    @Override
    public int hashCode() {
        return super.hashCode() + this.opssHashCode + this.orderFieldsHashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!super.equals(obj)) {
            return false;
        } else {
            OrderedFilterKey other = (OrderedFilterKey)obj;
            Conditions[] otherOps = other.ops;
            String[] otherOrderBy;
            // Identical arrays, including two nulls, skip the check; unequal hashes reject early,
            // and otherwise Arrays.equals compares the elements with Conditions.equals.
            if (this.ops != otherOps) {
                if (this.opssHashCode != other.opssHashCode) {
                    return false;
                }

                if (!Arrays.equals(this.ops, otherOps)) {
                    return false;
                }
            }

            otherOrderBy = other.orderBy;
            // The order fields follow the same steps; Arrays.equals treats two null arrays as
            // equal and a null array against a non-null one as unequal.
            if (this.orderBy != otherOrderBy) {
                if (this.orderFieldsHashCode != other.orderFieldsHashCode) {
                    return false;
                }

                String[] thisOrderBy = this.orderBy;
                if (!Arrays.equals(thisOrderBy, otherOrderBy)) {
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public int compareTo(Object obj) {
        if (obj == this) {
            return 0;
        } else {
            int result = super.compareTo(obj);
            if (result != 0) {
                return result;
            } else if (!(obj instanceof OrderedFilterKey)) {
                return result;
            } else {
                OrderedFilterKey other = (OrderedFilterKey)obj;
                Conditions[] thisOps = this.ops;
                Conditions[] otherOps = other.ops;
                int i;
                if (thisOps != otherOps) {
                    // A null conditions array sorts before any non-null one, and the elements are
                    // ordered by OperatorConditions.compareConditions.
                    if (thisOps == null || otherOps == null) {
                        return thisOps == null ? -1 : 1;
                    }
                    // Walks the common prefix of both arrays; a shorter array sorts first.
                    int length = Math.min(thisOps.length, otherOps.length);

                    for(i = 0; i < length; ++i) {
                        result = OperatorConditions.compareConditions(thisOps[i], otherOps[i]);
                        if (result != 0) {
                            return result;
                        }
                    }

                    if (thisOps.length != otherOps.length) {
                        return thisOps.length < otherOps.length ? -1 : 1;
                    }
                }

                String[] otherOrderBy = other.orderBy;
                String[] thisOrderBy;
                if (this.orderBy != otherOrderBy) {
                    // Order fields are ranked by their cached hash first, so {"ab"} (hash 13)
                    // sorts before {"id","name"} (hash 268); only equal hashes fall through to
                    // ComparabilityUtil.compare on the arrays.
                    result = other.orderFieldsHashCode;
                    if (this.orderFieldsHashCode > result) {
                        return 1;
                    }

                    if (this.orderFieldsHashCode < result) {
                        return -1;
                    }

                    thisOrderBy = this.orderBy;
                    return ComparabilityUtil.compare(thisOrderBy, otherOrderBy);
                } else {
                    // The same order array object, or two nulls, compares as 0.
                    return 0;
                }
            }
        }
    }
}
