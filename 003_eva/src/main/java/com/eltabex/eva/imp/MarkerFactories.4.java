package com.eltabex.eva.imp;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.FieldRec;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventTrigger;

import java.util.Date;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class MarkerFactories implements MarkerFactoryProvider {

    /**
     * This single shared factory is what every FieldMarker160 returns from $getFactory; each
     * getInstance call builds a new FieldMarker160.
     */
    protected static final MarkerFactory factory160 = new MarkerFactoryBase() {

        @Override
        public EventMarker getInstance( final boolean maybeModified, final ArrayInf originalContent,
                                        final ArrayInf nowContent ) {

            return new MarkerFactories.FieldMarker160(maybeModified, originalContent, nowContent);
        }

    };
    
    public static abstract class MarkerFactoryBase<T> implements MarkerFactory<T> {

        @Override
        public EventMarker<T> getInstance( final ArrayInf<T> content, final ArrayInf<T> nowContent ) {

            // The two-argument form always passes maybeModified = false.
            return getInstance(false, content, nowContent);
        }

    }


    /**
     * Tracks up to 160 modification indices in five 32-bit words: the four inherited words plus
     * changeBits160 for 128..159.
     */
    public static class FieldMarker160<T> extends FieldMarker128<T> implements FieldRec._160 {

        // modification bits for properties 128..159
        protected int changeBits160;

        public FieldMarker160( final boolean maybeModified, final ArrayInf<T> originalContent, final ArrayInf<T> nowContent
                             ) {

            super(maybeModified, originalContent, nowContent);
        }

        /**
         * Exposes the fifth word so other markers can combine it through FieldRec._160.
         */
        @Override
        public final int $160( ) {

            return changeBits160;
        }

        @Override
        public boolean $modified( final int index ) {

            // The index picks a word by 32-wide range: 0..31, 32..63, 64..95, 96..127, and 128 and
            // up in the fifth word.
            if ( index < 64 ) {

                if ( index < 32 ) {

                    return 0 != ( this.modifiedMask & (1 << (index)) );
                } else {

                    return 0 != ( this.upperBits & (1 << (index - 32)) );
                }

            } else {

                if ( index < 96 ) {

                    return 0 != ( this.topBits & (1 << (index - 64)) );
                } else {

                    if ( index < 128 ) {

                        return 0 != ( this.bits96 & (1 << (index - 96)) );
                    } else {

                        return 0 != ( this.changeBits160 & (1 << (index - 128)) );
                    }
                }
            }
        }

        @Override
        public void $reset( final boolean maybeModified, final ArrayInf<T> originalContent,
                            final ArrayInf<T> nowContent ) {

            this.originalContent = originalContent;
            this.maybeModified = maybeModified;

            // All five words are cleared so no bit from the previous use survives.
            this.modifiedMask = 0;
            this.upperBits = 0;
            this.topBits = 0;
            this.bits96 = 0;
            this.changeBits160 = 0;
        }

        @Override
        public void $modifyAll( ) {

            this.maybeModified = true;
            // -1 sets all 32 bits of each word, so $modifications then returns 160.
            this.modifiedMask = -1;
            this.upperBits = -1;
            this.topBits = -1;
            this.bits96 = -1;
            this.changeBits160 = -1;
        }

        @Override
        protected void markModified( final int index ) {

            // Uses the same word split as $modified(int).
            if ( index < 64 ) {

                if ( index < 32 ) {

                    this.modifiedMask |= (1 << (index));
                } else {

                    this.upperBits |= (1 << (index - 32));
                }

            } else {

                if ( index < 96 ) {

                    this.topBits |= (1 << (index - 64));
                } else {

                    if ( index < 128 ) {

                        this.bits96 |= (1 << (index - 96));
                    } else {

                        this.changeBits160 |= (1 << (index - 128));
                    }
                }
            }

            // Runs after every bit is set, including a bit that was already set.
            removeUntriggered();
        }

        @Override
        public int $modifications( ) {
            // Counts set bits across all five words, giving 0..160; unlike the listing methods,
            // this includes every bit of the fifth word regardless of content size.
            return Integer.bitCount( modifiedMask ) + Integer.bitCount( upperBits ) + Integer.bitCount( topBits ) + Integer.bitCount( bits96 ) + Integer.bitCount( changeBits160 )

            ;
        }

        @Override
        public int $firstModifiedPos( ) {

            int tmp;
            // Scans from the highest word down, so a bit in a higher word wins over any bit in a
            // lower one. A zero from bitLengthInt means the word gives no position and the next
            // lower word is tried; 0 is returned when every word gives 0.
            tmp = BitUtil.bitLengthInt(changeBits160);
            if ( tmp != 0 ) {
                return tmp + 128;
            }

            tmp = BitUtil.bitLengthInt(bits96);
            if ( tmp != 0 ) {
                return tmp + 96;
            }

            tmp = BitUtil.bitLengthInt(topBits);
            if ( tmp != 0 ) {
                return tmp + 64;
            }

            tmp = BitUtil.bitLengthInt(upperBits);
            if ( tmp != 0 ) {
                return tmp + 32;
            }

            tmp = BitUtil.bitLengthInt(modifiedMask);
            if ( tmp != 0 ) {
                return tmp;
            }

            return 0;
        }

        @Override
        public int $lastModifiedPos( ) {

            int tmp;
            // Integer.lowestOneBit isolates the lowest set bit and returns 0 for an empty word, so
            // the scan moves up from the lowest word and the first non-empty word decides.
            // Example: modifiedMask 0b1100 passes 4 to bitLengthInt.
            tmp = BitUtil.bitLengthInt(Integer.lowestOneBit(modifiedMask));
            if ( tmp != 0 ) {
                return tmp;
            }

            tmp = BitUtil.bitLengthInt(Integer.lowestOneBit(upperBits));
            if ( tmp != 0 ) {
                return 32 + tmp;
            }

            tmp = BitUtil.bitLengthInt(Integer.lowestOneBit(topBits));
            if ( tmp != 0 ) {
                return 64 + tmp;
            }

            tmp = BitUtil.bitLengthInt(Integer.lowestOneBit(bits96));
            if ( tmp != 0 ) {
                return 96 + tmp;
            }

            tmp = BitUtil.bitLengthInt(Integer.lowestOneBit(changeBits160));
            if ( tmp != 0 ) {
                return 128 + tmp;
            }

            return 0;
        }

        @Override
        public boolean $cover( final EventMarker<T> recorder ) {

            final int m32 = this.modifiedMask,
                    m64 = this.upperBits,
                    m96 = this.topBits,
                    m128 = this.bits96,
                    m160 = this.changeBits160

            ;

            // The cast throws ClassCastException for a recorder that does not implement
            // FieldRec._160; the set methods below cast the same way.
            final FieldRec._160 recv = (FieldRec._160) recorder;
            final int v32 = recv.$32(),
                    v64 = recv.$64(),
                    v96 = recv.$96(),
                    v128 = recv.$128(),
                    v160 = recv.$160()

            ;

            // (m | v) == v holds only when every bit set here is also set in the recorder, so this
            // marker's modifications must be a subset of the recorder's. Example: 0b0101 against
            // 0b0111 is true; against 0b0011 it is false.
            return (m32 | v32) == v32
                   && (m64 | v64) == v64
                   && (m96 | v96) == v96
                   && (m128 | v128) == v128
                   && (m160 | v160) == v160

            ;

        }

        @Override
        public IntStack $covered( final EventMarker<T> recorder ) {

            final IntStack stack = new IntStack();
            int i, j;

            // Only the low five bits of the content size are kept, so count runs 0..31 and only
            // that many bits of the fifth word are listed. A size of 133 gives 5, allowing indices
            // 128..132; a size of 160 gives 0, so no index from 128 up is pushed.
            int count = originalContent.size() & 0x1f;

            final int m32 = this.modifiedMask,
                    m64 = this.upperBits,
                    m96 = this.topBits,
                    m128 = this.bits96,
                    m160 = this.changeBits160

            ;

            // XOR keeps the bits set in exactly one of the two markers, so the result is their
            // symmetric difference, not a subset test. Example: this 0b0110 and recorder 0b0011
            // give indices 0 and 2.
            final int v32 = m32 ^ ( (FieldRec._160) recorder ).$32(),
                    v64 = m64 ^ ( (FieldRec._160) recorder ).$64(),
                    v96 = m96 ^ ( (FieldRec._160) recorder ).$96(),
                    v128 = m128 ^ ( (FieldRec._160) recorder ).$128(),
                    v160 = m160 ^ ( (FieldRec._160) recorder ).$160()

            ;

            // Indices are pushed interleaved across the four full words, not in ascending order.
            // With bits 1 and 32 set, 32 is pushed at i = 0 before 1 is pushed at i = 1.
            for ( i = 0; i < 32; i++ ) {
                if ( 0 != (( v32 >> i ) & 1 ) ) {
                    stack.push(i);
                }
                if ( 0 != (( v64 >> i ) & 1 ) ) {
                    // 0x20 | i equals 32 + i because i stays below 32; likewise 0x40, 0x60 and
                    // 0x80 add 64, 96 and 128.
                    stack.push(0x20 | i);
                }
                if ( 0 != (( v96 >> i ) & 1 ) ) {
                    stack.push(0x40 | i);
                }
                if ( 0 != (( v128 >> i ) & 1 ) ) {
                    stack.push(0x60 | i);
                }
            }

            for ( j = 0; j < count; j++ ) {

            if ( 0 != (( v160 >> j ) & 1 ) ) {
                    stack.push( ( 0x80 | j ));
                }

            }

            return stack;
        }

        @Override
        public IntStack $modified( ) {

            final IntStack stack = new IntStack();
            int i, j;

            // Same low-five-bit count as in $covered: only bits 0..count-1 of the fifth word are
            // reported.
            int count = originalContent.size() & 0x1f;

            final int m32 = this.modifiedMask,
                    m64 = this.upperBits,
                    m96 = this.topBits,
                    m128 = this.bits96,
                    m160 = this.changeBits160

            ;

            for ( i = 0; i < 32; i++ ) {
                if ( 0 != (( m32 >> i ) & 1 ) ) {
                    stack.push(i);
                }
                if ( 0 != (( m64 >> i ) & 1 ) ) {
                    stack.push(0x20 | i);
                }
                if ( 0 != (( m96 >> i ) & 1 ) ) {
                    stack.push(0x40 | i);
                }
                if ( 0 != (( m128 >> i ) & 1 ) ) {
                    stack.push(0x60 | i);
                }
            }

            for ( j = 0; j < count; j++ ) {

                            if ( 0 != (( m160 >> j ) & 1 ) ) {
                                stack.push( ( 0x80 | j ));
                            }

            }

            return stack;
        }

        @Override
        public IntStack $united( final EventMarker<T>... recorders ) {

            final IntStack stack = new IntStack();
            int i, j;

            int count = originalContent.size() & 0x1f;

            int m32 = this.modifiedMask,
                    m64 = this.upperBits,
                    m96 = this.topBits,
                    m128 = this.bits96,
                    m160 = this.changeBits160

            ;

            final int length = recorders.length;
            FieldRec._160 recv;
            // ORs every recorder into this marker's words; with no recorders only this marker's
            // bits are listed.
            for ( i = 0; i < length; i++ ) {
                recv = ( (FieldRec._160) recorders[i] );

                m32 |= recv.$32();
                m64 |= recv.$64();
                m96 |= recv.$96();
                m128 |= recv.$128();
                m160 |= recv.$160();

            }

            for ( i = 0; i < 32; i++ ) {
                if ( 0 != (( m32 >> i ) & 1 ) ) {
                    stack.push(i);
                }
                if ( 0 != (( m64 >> i ) & 1 ) ) {
                    stack.push(0x20 | i);
                }
                if ( 0 != (( m96 >> i ) & 1 ) ) {
                    stack.push(0x40 | i);
                }
                if ( 0 != (( m128 >> i ) & 1 ) ) {
                    stack.push(0x60 | i);
                }
            }

            for ( j = 0; j < count; j++ ) {

                            if ( 0 != (( m160 >> j ) & 1 ) ) {
                                stack.push( ( 0x80 | j ));
                            }

            }

            return stack;
        }

        @Override
        public IntStack $intersected( final EventMarker<T>... recorders ) {

            final IntStack stack = new IntStack();
            int i, j;

            int count = originalContent.size() & 0x1f;

            int m32 = this.modifiedMask,
                    m64 = this.upperBits,
                    m96 = this.topBits,
                    m128 = this.bits96,
                    m160 = this.changeBits160

            ;

            final int length = recorders.length;
            FieldRec._160 recv;
            // ANDs every recorder into this marker's words; with no recorders this marker's bits
            // are listed unchanged.
            for ( i = 0; i < length; i++ ) {
                recv = ( (FieldRec._160) recorders[i] );

                m32 &= recv.$32();
                m64 &= recv.$64();
                m96 &= recv.$96();
                m128 &= recv.$128();
                m160 &= recv.$160();

            }

            for ( i = 0; i < 32; i++ ) {
                if ( 0 != (( m32 >> i ) & 1 ) ) {
                    stack.push(i);
                }
                if ( 0 != (( m64 >> i ) & 1 ) ) {
                    stack.push(0x20 | i);
                }
                if ( 0 != (( m96 >> i ) & 1 ) ) {
                    stack.push(0x40 | i);
                }
                if ( 0 != (( m128 >> i ) & 1 ) ) {
                    stack.push(0x60 | i);
                }
            }

            for ( j = 0; j < count; j++ ) {

                            if ( 0 != (( m160 >> j ) & 1 ) ) {
                                stack.push( ( 0x80 | j ));
                            }

            }

            return stack;
        }

        @Override
        public IntStack $xor( final EventMarker<T>... recorders ) {

            final IntStack stack = new IntStack();
            int i, j;

            int count = originalContent.size() & 0x1f;

            int m32 = this.modifiedMask,
                    m64 = this.upperBits,
                    m96 = this.topBits,
                    m128 = this.bits96,
                    m160 = this.changeBits160

            ;

            // fm collects the OR and m the AND of this marker and all recorders, so fm ^ m leaves
            // the bits set in some but not all of them. Example: this 0b110 and one recorder 0b011
            // give OR 0b111, AND 0b010, result 0b101. With no recorders the result is empty.
            int fm32 = m32,
                    fm64 = m64,
                    fm96 = m96,
                    fm128 = m128,
                    fm160 = m160

            ;

            final int length = recorders.length;
            FieldRec._160 recv;
            int tmp32, tmp64, tmp96, tmp128, tmp160;
            for ( i = 0; i < length; i++ ) {
                recv = ( (FieldRec._160) recorders[i] );
                tmp32 = recv.$32();
                tmp64 = recv.$64();
                tmp96 = recv.$96();
                tmp128 = recv.$128();
                tmp160 = recv.$160();

                m32 &= tmp32;
                m64 &= tmp64;
                m96 &= tmp96;
                m128 &= tmp128;
                m160 &= tmp160;

                fm32 |= tmp32;
                fm64 |= tmp64;
                fm96 |= tmp96;
                fm128 |= tmp128;
                fm160 |= tmp160;

            }

            m32 = fm32 ^ m32;
            m64 = fm64 ^ m64;
            m96 = fm96 ^ m96;
            m128 = fm128 ^ m128;
            m160 = fm160 ^ m160;

            for ( i = 0; i < 32; i++ ) {
                if ( 0 != (( m32 >> i ) & 1 ) ) {
                    stack.push(i);
                }
                if ( 0 != (( m64 >> i ) & 1 ) ) {
                    stack.push(0x20 | i);
                }
                if ( 0 != (( m96 >> i ) & 1 ) ) {
                    stack.push(0x40 | i);
                }
                if ( 0 != (( m128 >> i ) & 1 ) ) {
                    stack.push(0x60 | i);
                }
            }

            for ( j = 0; j < count; j++ ) {

                            if ( 0 != (( m160 >> j ) & 1 ) ) {
                                stack.push( ( 0x80 | j ));
                            }

            }

            return stack;
        }

        @Override
        public IntStack $exceptIntersection( final EventMarker<T>... recorders ) {

            final IntStack stack = new IntStack();
            int i, j;

            int count = originalContent.size() & 0x1f;

            int m32 = this.modifiedMask,
                    m64 = this.upperBits,
                    m96 = this.topBits,
                    m128 = this.bits96,
                    m160 = this.changeBits160

            ;

            // fm keeps this marker's own bits and is not updated in the loop, so the result is the
            // bits set here that are not set in every recorder. With no recorders m equals fm and
            // nothing is pushed.
            int fm32 = m32,
                    fm64 = m64,
                    fm96 = m96,
                    fm128 = m128,
                    fm160 = m160

            ;

            final int length = recorders.length;
            FieldRec._160 recv;
            int tmp32, tmp64, tmp96, tmp128, tmp160;
            for ( i = 0; i < length; i++ ) {
                recv = ( (FieldRec._160) recorders[i] );
                tmp32 = recv.$32();
                tmp64 = recv.$64();
                tmp96 = recv.$96();
                tmp128 = recv.$128();
                tmp160 = recv.$160();

                m32 &= tmp32;
                m64 &= tmp64;
                m96 &= tmp96;
                m128 &= tmp128;
                m160 &= tmp160;

            }

            for ( i = 0; i < 32; i++ ) {
                if ( ( 0 != (( fm32 >> i ) & 1 ) ) && ( 0 == (( m32 >> i ) & 1 ) ) ) {
                    stack.push(i);
                }
                if ( ( 0 != (( fm64 >> i ) & 1 ) ) && ( 0 == (( m64 >> i ) & 1 ) ) ) {
                    stack.push(0x20 | i);
                }
                if ( ( 0 != (( fm96 >> i ) & 1 ) ) && ( 0 == (( m96 >> i ) & 1 ) ) ) {
                    stack.push(0x40 | i);
                }
                if ( ( 0 != (( fm128 >> i ) & 1 ) ) && ( 0 == (( m128 >> i ) & 1 ) ) ) {
                    stack.push(0x60 | i);
                }
            }

            for ( j = 0; j < count; j++ ) {

                            if ( ( 0 != (( fm160 >> j ) & 1 ) ) && ( 0 == (( m160 >> j ) & 1 ) ) ) {
                                stack.push( ( 0x80 | j ));
                            }

            }

            return stack;
        }

        @Override
        public int $fuzzyCompareTo( final EventMarker<T> recorder ) {

            int tmp;
            final FieldRec._160 recv = (FieldRec._160) recorder;

            // Words are compared from the lowest index range up; the first word that differs
            // decides, and the sign of the result is that of the difference of the raw int values.
            tmp = ( this.modifiedMask - recv.$32() );
            if ( tmp != 0 ) {
                return tmp;
            }

            tmp = ( this.upperBits - recv.$64() );
            if ( tmp != 0 ) {
                return tmp;
            }

            tmp = ( this.topBits - recv.$96() );
            if ( tmp != 0 ) {
                return tmp;
            }

            tmp = ( this.bits96 - recv.$128() );
            if ( tmp != 0 ) {
                return tmp;
            }

            return ( this.changeBits160 - recv.$160() );
        }

        @Override
        public boolean $fuzzyEquals( final EventMarker<T> recorder ) {

            final FieldRec._160 recv = (FieldRec._160) recorder;

            return ( this.modifiedMask == recv.$32() )
                   && ( this.upperBits == recv.$64() )
                   && ( this.topBits == recv.$96() )
                   && ( this.bits96 == recv.$128() )
                   && ( this.changeBits160 == recv.$160() );
        }

        @Override
        public int $fuzzyHashCode( ) {
            // Sums the five modification words; int addition wraps, and different markers can
            // share a sum.
            return modifiedMask + upperBits + topBits + bits96 + changeBits160;
        }

        @Override
        public int $fuzzyKey( ) {

            // Mixes the words in index order, starting from 0, then keeps the low 8 bits, so keys
            // range 0..255. Changing the order or the starting value changes every key.
            return BitUtil.mixInt(
                    BitUtil.mixInt(
                            BitUtil.mixInt(
                                    BitUtil.mixInt(
                                            BitUtil.mixInt(
                                                    0, modifiedMask
                                            ), upperBits
                                    ), topBits
                            ), bits96
                    ), changeBits160
            ) & 0x000000ff;
        }

        /**
         * Builds a new marker from the given arguments and copies only the five words; all other
         * state comes from the constructor.
         */
        public FieldMarker160<T> copy( final boolean maybeModified, final ArrayInf<T> originalContent,
                                       final ArrayInf<T> nowContent ) {

            final FieldMarker160<T> copied = new FieldMarker160<>(
                    maybeModified, originalContent, nowContent
            );

            copied.modifiedMask = this.modifiedMask;
            copied.upperBits = this.upperBits;
            copied.topBits = this.topBits;
            copied.bits96 = this.bits96;
            copied.changeBits160 = this.changeBits160;

            return copied;
        }

        // event interception
        @Override
        public boolean $modifyDate( final int index, final int count, final Date value ) {

            // Only the index is used; count and value are ignored, and the call always returns
            // true.
            markModified(index);
            return true;
        }

        @Override
        public boolean $modifyObject( final int index, final int count, final Object value ) {

            markModified(index);
            return true;
        }

        @Override
        public boolean $contentModify( final int message, final int $content, final EventTrigger $trigger ) {

            // Always returns false here.
            return false;
        }

        @Override
        public MarkerFactory<T> $getFactory( ) {
            return factory160;
        }

        /**
         * Every width returns the same FieldMarker160 copy, so all five words carry over whatever
         * width is requested.
         */
        @Override
        public FieldMarker128 duplicate128( final boolean maybeModified, final ArrayInf originalContent,
                                            final ArrayInf nowContent ) {
            return copy(maybeModified, originalContent, nowContent);
        }

        @Override
        public FieldMarker96 duplicate96( final boolean maybeModified, final ArrayInf originalContent,
                                          final ArrayInf nowContent ) {
            return copy(maybeModified, originalContent, nowContent);
        }

        @Override
        public FieldMarker64 duplicate64( final boolean maybeModified, final ArrayInf originalContent,
                                          final ArrayInf nowContent ) {
            return copy(maybeModified, originalContent, nowContent);
        }

        @Override
        public FieldMarker32 duplicate32( final boolean maybeModified, final ArrayInf originalContent,
                                          final ArrayInf nowContent ) {
            return copy(maybeModified, originalContent, nowContent);
        }

        @Override
        public EventMarker $shallowDuplicate( final boolean maybeModified, final ArrayInf originalContent,
                                              final ArrayInf nowContent ) {
            return copy(maybeModified, originalContent, nowContent);
        }

    }

}
