package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.util.ComparabilityUtil;

import java.util.Arrays;

/**
 * Extends the marker key with the filter conditions and the order-by fields. All three take part
 * in hashing, equality and ordering.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class OrderedFilterKey extends MarkerKey2 {
    protected final String[] orderBy;
    protected final Conditions[] ops;
    protected final int opssHashCode;
    protected final int orderFieldsHashCode;

    public OrderedFilterKey(EventMarker marker, Conditions[] ops, String[] orderBy) {
        super(marker);
        this.orderBy = orderBy;
        this.ops = ops;
        // Only the length of each field name is hashed. For {"id", "ab"} the hash is 2, then
        // 2*11+2=24, then 24*11+2=266. Names of equal length collide, and equals settles those
        // cases with Arrays.equals. A null array and an empty one both hash to 0.
        int total = orderBy == null ? 0 : orderBy.length;
        int hashCode = total;

        int i;
        for(i = 0; i < total; ++i) {
            hashCode = hashCode * 11 + orderBy[i].length();
        }

        this.orderFieldsHashCode = hashCode;
        total = ops == null ? 0 : ops.length;
        hashCode = total;

        for(i = 0; i < total; ++i) {
            hashCode = hashCode * 11 + ops[i].hashCode();
        }

        this.opssHashCode = hashCode;
    }

    @Override
    public int hashCode() {
        // A plain int sum of the three parts, which wraps on overflow.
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
            Conditions[] pss = other.ops;
            String[] oes;
            if (this.ops != pss) {
                if (this.opssHashCode != other.opssHashCode) {
                    return false;
                }

                if (!Arrays.equals(this.ops, pss)) {
                    return false;
                }
            }

            oes = other.orderBy;
            if (this.orderBy != oes) {
                if (this.orderFieldsHashCode != other.orderFieldsHashCode) {
                    return false;
                }

                String[] oas = this.orderBy;
                if (!Arrays.equals(oas, oes)) {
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
                Conditions[] pss = this.ops;
                Conditions[] oes = other.ops;
                int i;
                if (pss != oes) {
                    if (pss == null || oes == null) {
                        return pss == null ? -1 : 1;
                    }
                    // Walks the common prefix of both arrays; a shorter array sorts first.
                    int length = Math.min(pss.length, oes.length);

                    for(i = 0; i < length; ++i) {
                        result = OperatorConditions.compareConditions(pss[i], oes[i]);
                        if (result != 0) {
                            return result;
                        }
                    }

                    if (pss.length != oes.length) {
                        return pss.length < oes.length ? -1 : 1;
                    }
                }

                String[] oas = other.orderBy;
                String[] oes2;
                if (this.orderBy != oas) {
                    result = other.orderFieldsHashCode;
                    if (this.orderFieldsHashCode > result) {
                        return 1;
                    }

                    if (this.orderFieldsHashCode < result) {
                        return -1;
                    }

                    oes2 = this.orderBy;
                    return ComparabilityUtil.compare(oes2, oas);
                } else {
                    return 0;
                }
            }
        }
    }
}
