package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.FieldRec;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.IntStack;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class FieldMarkers implements MarkerFactoryProvider{

    /**
     * This shared factory is handed out by $getFactory(), and each call builds a fresh
     * ContentMarker256Alt over the given contents.
     */
    protected static final MarkerFactory factory256Alt = new MarkerFactoryBase() {@Override public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) { return new ContentMarker256Alt<>(maybeModified, originalContent, nowContent);}};


    /**
     * This change marker holds 256 position flags in eight int words. upperWord adds positions
     * 224..255 on top of the seven words it inherits.
     */
    public static class ContentMarker256Alt<T> extends ContentMarker224<T> implements FieldRec._256_2{

        /**
         * Bit n stands for position 224+n.
         */
        protected int upperWord;



        public ContentMarker256Alt(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified,originalContent, nowContent);

        }


        @Override
        public final int $256() {
            return upperWord;
        }

        @Override
        public boolean $modified(int flag) {
            // Position flag sits in word flag/32 at bit flag%32, from modifiedBits for 0..31 up to
            // upperWord for 224..255. Java masks int shift counts to five bits, so the subtraction
            // only serves to pick the word. Flags 0..255 map to one bit each.
            if(flag<64){
                if(flag<32){
                    return 0 != (modifiedBits   & 1<<flag);
                }else {
                    return 0 != (secondMask & 1<<(flag-32));
                }
            }else if(flag<128){
                if(flag<96){
                    return 0 != (thirdMask & 1<<(flag-64));
                }else{
                    return 0 != (topBits & 1<<(flag-96));
                }
            }else if(flag<192){
                if(flag<160){
                    return 0 != (lastBits & 1<<(flag-128));
                }else {
                    return 0 != (tailFlags & 1<<(flag-160));
                }
            }else if(flag<224){
                return 0 != (modifiedHigh & 1<<(flag-192));
            }else{
                return 0 != (upperWord&1<<(flag-224));
            }
        }

        @Override
        public void $reset(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            this.originalContent =originalContent;
            this.nowContent =nowContent;
            this.maybeModified = maybeModified;

            // Clears all eight words, so $modifications() is 0 right after a reset. Only the
            // content references are replaced; the contents themselves are not copied.
            modifiedBits      =secondMask       =thirdMask        =
                    topBits    =lastBits     =tailFlags       =
                            modifiedHigh    =upperWord       = 0;
        }

        @Override
        public void $modifyAll() {
            this.maybeModified =true;
            // -1 sets all 32 bits of each word, marking all 256 positions and making
            // $modifications() 256. $modified() still lists only the upperWord bits below size&31.
            modifiedBits = secondMask =thirdMask = topBits =
                    lastBits = tailFlags =modifiedHigh =upperWord = -1;
        }

        @Override
        protected void markProperty(int flag) {
            if(flag<64){
                if(flag<32){
                    modifiedBits |=1<<flag;
                }else {
                    secondMask |=1<<(flag-32);
                }
            }else if(flag<128){
                if(flag<96){
                    thirdMask |=1<<(flag-64);
                }else if(flag<128){
                    topBits |=1<<(flag-96);
                }
            }else if(flag<192){
                if(flag<160){
                    lastBits |=1<<(flag-128);
                }else {
                    tailFlags |=1<<(flag-160);
                }
            }else if(flag<224){
                modifiedHigh |=1<<(flag-192);
            }else{
                upperWord|=1<<(flag-224);
            }
            // This runs after every single mark, even when the bit was already set.
            removeUntriggered();
        }

        @Override
        public int $modifications() {

            // This counts set bits over all eight words, giving a value from 0 to 256.
            return Integer.bitCount(modifiedBits)
                    +Integer.bitCount(secondMask)
                    +Integer.bitCount(thirdMask)
                    +Integer.bitCount(topBits)
                    +Integer.bitCount(lastBits)
                    +Integer.bitCount(tailFlags)
                    +Integer.bitCount(modifiedHigh)
                    +Integer.bitCount(upperWord);
        }



        @Override
        public int $firstModifiedPos() {

            // The scan starts at upperWord and moves down, so the result comes from the highest
            // word with any bit set. A zero from bitLengthInt is taken as an empty word. Only when
            // the seven upper words are all empty does modifiedBits decide the result.
            int index =BitUtil.bitLengthInt(upperWord);

            if(0 != index) {
                return  index+224;
            }
            index = BitUtil.bitLengthInt(modifiedHigh);

            if(0!=index){
                return  index+192;
            }
            index = BitUtil.bitLengthInt(tailFlags);

            if(0!=index){
                return  index+160;
            }
            index = BitUtil.bitLengthInt(lastBits);

            if(0!=index){
                return  index+128;
            }
            index =BitUtil.bitLengthInt(topBits);

            if(0!=index) {
                return  index+96;
            }

            index =BitUtil.bitLengthInt(thirdMask);

            if(0!=index) {
                return  index+64;
            }

            index =BitUtil.bitLengthInt(secondMask);

            if(0!=index) {
                return  index+32;
            }

            return BitUtil.bitLengthInt(modifiedBits);
        }

        @Override
        public int $lastModifiedPos() {
            // Integer.lowestOneBit keeps only the lowest set bit, so 0b1100 becomes 0b0100. This
            // scan therefore works from the lowest word upward, the opposite direction to
            // $firstModifiedPos, and returns 0 when every word gives 0.
            int index =BitUtil.bitLengthInt(Integer.lowestOneBit(modifiedBits));
            if( 0!=index) {return index;}

            index =BitUtil.bitLengthInt(Integer.lowestOneBit(secondMask));
            if( 0!=index ) {return 32+index;}

            index =   BitUtil.bitLengthInt(Integer.lowestOneBit(thirdMask));
            if( 0!=index ){return 64+index;}

            index =   BitUtil.bitLengthInt(Integer.lowestOneBit(topBits));
            if( 0!=index) {return  96 +index;}

            index =BitUtil.bitLengthInt(Integer.lowestOneBit(lastBits));
            if( 0!=index) {return  128 +index;}

            index =BitUtil.bitLengthInt(Integer.lowestOneBit(tailFlags));
            if( 0!=index) {return  160+index;}

            index =BitUtil.bitLengthInt(Integer.lowestOneBit(modifiedHigh));
            if( 0!=index) {return  192+index;}

            index =BitUtil.bitLengthInt(Integer.lowestOneBit(upperWord));
            if( 0!=index) {return  224+index;}

            return 0;
        }

        @Override
        public boolean $cover(EventMarker<T> rec) {
            int $1 =modifiedBits;
            int $2 =secondMask;
            int $3 =thirdMask;
            int $4 =topBits;

            int $5 =lastBits;
            int $6 =tailFlags;
            int $7 =modifiedHigh;
            int $8 =upperWord;

            // Every rec is cast to FieldRec._256_2, so passing a marker of another kind throws
            // ClassCastException. The same holds for the other methods taking recs.
            int $1_ =((FieldRec._256_2)rec).$32();
            int $2_ =((FieldRec._256_2)rec).$64();
            int $3_ =((FieldRec._256_2)rec).$96();
            int $4_ =((FieldRec._256_2)rec).$128();

            int $5_ =((FieldRec._256_2)rec).$160();
            int $6_ =((FieldRec._256_2)rec).$192();
            int $7_ =((FieldRec._256_2)rec).$224();
            int $8_ =((FieldRec._256_2)rec).$256();
            // (a|b)==b holds exactly when every bit of a is also set in b, so this is true when
            // each position marked here is marked in rec too. For example, 0b0101 against 0b0111
            // gives true, and 0b1000 against 0b0111 gives false. A marker with no bits set covers
            // any rec.
            return (($1|$1_)== $1_ )&&(($2|$2_)==$2_)
                    &&(($3|$3_)==$3_)&&(($4|$4_)==$4_)
                    &&(($5|$5_)==$5_)&&(($6|$6_)==$6_)
                    &&(($7|$7_)==$7_) &&(($8|$8_)==$8_);
        }



        @Override
        public IntStack $covered(EventMarker<T> rec) {

            IntStack IntStack =new IntStack();

            // Only the low five bits of the content size decide how many bits of upperWord are
            // listed. A size of 230 gives 230&31 = 6, so positions 224..229 are listed. A size
            // that is a multiple of 32, such as 256, gives 0, and then no upperWord bit is listed.
            // The seven lower words are always scanned in full.
            int last =originalContent.size()&31;

            // XOR keeps the positions marked in exactly one of this marker and rec.
            int $1 =modifiedBits ^((FieldRec._256_2)rec).$32();
            int $2 =secondMask ^((FieldRec._256_2)rec).$64();
            int $3 =thirdMask ^((FieldRec._256_2)rec).$96();
            int $4 =topBits   ^((FieldRec._256_2)rec).$128();
            int $5 =lastBits ^((FieldRec._256_2)rec).$160();
            int $6 =tailFlags ^((FieldRec._256_2)rec).$192();
            int $7 =modifiedHigh ^((FieldRec._256_2)rec).$224();
            int $8 =upperWord ^((FieldRec._256_2)rec).$256();




            // Positions are pushed interleaved by bit index (0, 32, 64, ..., 192, then 1, 33,
            // ...), so the stack is not in ascending order. Here 32|i equals 32+i because i stays
            // below 32.
            for( int i=0; i<32; ++i) {

                if ((($1 >> i) & 1) != 0) {
                    IntStack.push(i);
                }
                if ((($2 >> i) & 1) != 0) {
                    IntStack.push(32|i);
                }
                if ((($3 >> i) & 1) != 0) {
                    IntStack.push(64|i);
                }
                if ((($4 >> i) & 1) != 0) {
                    IntStack.push(96|i);
                }
                if ((($5 >> i) & 1) != 0) {
                    IntStack.push(128|i);
                }
                if ((($6 >> i) & 1) != 0) {
                    IntStack.push(160|i);
                }
                if ((($7 >> i) & 1) != 0) {
                    IntStack.push(192|i);
                }
            }

            //Only the last status has the possibility to be exceeded.
            for(int i=0; i<last; ++i) {
                if ((($8 >> i) & 1) != 0) {
                    IntStack.push(224|i);
                }
            }
            return IntStack;
        }

        @Override
        public IntStack $modified() {
            IntStack IntStack =new IntStack();

            // The same size rule as in $covered applies: only upperWord bits below size&31 are
            // listed.
            final int  last =originalContent.size()&31;

            int $1 =modifiedBits;
            int $2 =secondMask;
            int $3 =thirdMask;
            int $4 =topBits;
            int $5 =lastBits;
            int $6 =tailFlags ;
            int $7 =modifiedHigh;
            int $8 =upperWord;

            for( int i=0; i<32; ++i) {
                if ((($1 >> i) & 1) != 0) {
                    IntStack.push(i);
                }
                if ((($2 >> i) & 1) != 0) {
                    IntStack.push(32|i);
                }
                if ((($3 >> i) & 1) != 0) {
                    IntStack.push(64|i);
                }
                if ((($4 >> i) & 1) != 0) {
                    IntStack.push(96|i);
                }
                if ((($5 >> i) & 1) != 0) {
                    IntStack.push(128|i);
                }
                if ((($6 >> i) & 1) != 0) {
                    IntStack.push(160|i);
                }
                if ((($7 >> i) & 1) != 0) {
                    IntStack.push(192|i);
                }
            }

            //Only the last status has the possibility to be exceeded.
            for(int i= 0; i<last; ++i) {
                if ((($8 >> i) & 1) != 0) {
                    IntStack.push(224|i);
                }
            }
            return IntStack;
        }


        @Override
        public IntStack $united(EventMarker<T>... recs) {

            IntStack IntStack =new IntStack();
            int last =originalContent.size()&31;

            int $1 =modifiedBits;
            int $2 =secondMask;
            int $3 =thirdMask;
            int $4 =topBits;
            int $5 =lastBits;
            int $6 =tailFlags;
            int $7 =modifiedHigh;
            int $8 =upperWord;

            int len =recs.length;
            for (int i=0;i<len; ++i){
                // The result is the OR of this marker and all recs; with no recs it is just this
                // marker's own positions.
                FieldRec._256_2 rec =(FieldRec._256_2)recs[i];
                $1 |=rec.$32();
                $2 |=rec.$64();
                $3 |=rec.$96();
                $4 |=rec.$128();
                $5 |=rec.$160();
                $6 |=rec.$192();
                $7 |=rec.$224();
                $8 |=rec.$256();
            }

            for( int i=0; i<32; ++i) {
                if ((($1 >> i) & 1) != 0) {
                    IntStack.push(i);
                }
                if ((($2 >> i) & 1) != 0) {
                    IntStack.push(32|i);
                }
                if ((($3 >> i) & 1) != 0) {
                    IntStack.push(64|i);
                }
                if ((($4 >> i) & 1) != 0) {
                    IntStack.push(96|i);
                }
                if ((($5 >> i) & 1) != 0) {
                    IntStack.push(128|i);
                }
                if ((($6 >> i) & 1) != 0) {
                    IntStack.push(160|i);
                }
                if ((($7 >> i) & 1) != 0) {
                    IntStack.push(192|i);
                }
            }

            for(int i= 0; i<last; ++i) {
                if ((($8 >> i) & 1) != 0) {
                    IntStack.push(224|i);
                }
            }
            return IntStack;
        }

        @Override
        public IntStack $intersected(EventMarker<T>... recs) {
            IntStack IntStack =new IntStack();
            int last =originalContent.size()&31;

            int $1 =modifiedBits;
            int $2 =secondMask;
            int $3 =thirdMask;
            int $4 =topBits;
            int $5 =lastBits;
            int $6 =tailFlags;
            int $7 =modifiedHigh;
            int $8 =upperWord;

            for (EventMarker<T> r:recs)
            {
                // The result is the AND of this marker and all recs; with no recs it is just this
                // marker's own positions.
                FieldRec._256_2 rec = (FieldRec._256_2) r;
                $1 &=rec.$32();
                $2 &=rec.$64();
                $3 &=rec.$96();
                $4 &=rec.$128();
                $5 &=rec.$160();
                $6 &=rec.$192();
                $7 &=rec.$224();
                $8 &=rec.$256();
            }

            for( int i=0; i<32; ++i) {
                if ((($1 >> i) & 1) != 0) {
                    IntStack.push(i);
                }
                if ((($2 >> i) & 1) != 0) {
                    IntStack.push(32|i);
                }
                if ((($3 >> i) & 1) != 0) {
                    IntStack.push(64|i);
                }
                if ((($4 >> i) & 1) != 0) {
                    IntStack.push(96|i);
                }
                if ((($5 >> i) & 1) != 0) {
                    IntStack.push(128|i);
                }
                if ((($6 >> i) & 1) != 0) {
                    IntStack.push(160|i);
                }
                if ((($7 >> i) & 1) != 0) {
                    IntStack.push(192|i);
                }
            }

            for(int i= 0; i<last; ++i) {
                if ((($8 >> i) & 1) != 0) {
                    IntStack.push(224|i);
                }
            }

            return IntStack;
        }

        @Override
        public IntStack $xor(EventMarker<T>... recs) {
            IntStack IntStack =new IntStack();

            int last =originalContent.size()&31;
            int $1 =modifiedBits;
            int $2 =secondMask;
            int $3 =thirdMask;
            int $4 =topBits;
            int $5 =lastBits;
            int $6 =tailFlags;
            int $7 =modifiedHigh;
            int $8 =upperWord;

            int $1_var =modifiedBits;
            int $2_var =secondMask;
            int $3_var =thirdMask;
            int $4_var =topBits;
            int $5_var =lastBits;
            int $6_var =tailFlags;
            int $7_var =modifiedHigh;
            int $8_var =upperWord;

            for (EventMarker<T> rec:recs) {
                int $1_ = ((FieldRec._256_2)rec).$32();
                int $2_ = ((FieldRec._256_2)rec).$64();
                int $3_ = ((FieldRec._256_2)rec).$96();
                int $4_ = ((FieldRec._256_2)rec).$128();
                int $5_ = ((FieldRec._256_2)rec).$160();
                int $6_ = ((FieldRec._256_2)rec).$192();
                int $7_ = ((FieldRec._256_2)rec).$224();
                int $8_ = ((FieldRec._256_2)rec).$256();
                $1 &=$1_; $2 &=$2_; $3 &=$3_; $4 &=$4_;
                $5 &=$5_;$6 &=$6_;$7 &=$7_;$8 &=$8_;

                $1_var|=$1_;
                $2_var|=$2_;
                $3_var|=$3_;
                $4_var|=$4_;
                $5_var|=$5_;
                $6_var|=$6_;
                $7_var|=$7_;
                $8_var|=$8_;
            }

            // OR minus AND leaves the bits set in some but not all of the markers. For this =
            // 0b110 and one rec = 0b011, AND is 0b010, OR is 0b111 and the result is 0b101. With
            // three or more markers this is not parity. With no recs both equal this marker's own
            // words, so nothing is listed.
            $1 =$1 ^$1_var;
            $2 =$2 ^$2_var;
            $3 =$3 ^$3_var;
            $4 =$4 ^$4_var;
            $5 =$5 ^$5_var;
            $6 =$6 ^$6_var;
            $7 =$7 ^$7_var;
            $8 =$8 ^$8_var;

            for( int i=0; i<32; ++i) {
                if ((($1 >> i) & 1) != 0) {
                    IntStack.push(i);
                }
                if ((($2 >> i) & 1) != 0) {
                    IntStack.push(32|i);
                }
                if ((($3 >> i) & 1) != 0) {
                    IntStack.push(64|i);
                }
                if ((($4 >> i) & 1) != 0) {
                    IntStack.push(96|i);
                }
                if ((($5 >> i) & 1) != 0) {
                    IntStack.push(128|i);
                }
                if ((($6 >> i) & 1) != 0) {
                    IntStack.push(160|i);
                }
                if ((($7 >> i) & 1) != 0) {
                    IntStack.push(192|i);
                }
            }

            for(int i= 0; i<last; ++i) {
                if ((($8 >> i) & 1) != 0) {
                    IntStack.push(224|i);
                }
            }
            return IntStack;
        }

        @Override
        public IntStack $exceptIntersection(EventMarker<T>... recs) {

            IntStack IntStack =new IntStack();
            int last =originalContent.size()&31;

            int $1 =modifiedBits;
            int $2 =secondMask;
            int $3 =thirdMask;
            int $4 =topBits;
            int $5 =lastBits;
            int $6 =tailFlags;
            int $7 =modifiedHigh;
            int $8 =upperWord;

            // Unlike in $xor, these copies are never merged with the recs. The result is this
            // marker's own bits minus those that every rec also has. With no recs the intersection
            // equals the own bits and the stack comes back empty.
            int $1_var =modifiedBits;
            int $2_var =secondMask;
            int $3_var =thirdMask;
            int $4_var =topBits;
            int $5_var =lastBits;
            int $6_var =tailFlags;
            int $7_var =modifiedHigh;
            int $8_var =upperWord;


            int len =recs.length;
           for (int i=0;i<len; ++i){
              FieldRec._256_2 rec =(FieldRec._256_2)recs[i];
                $1 &=rec.$32();
                $2 &=rec.$64();
                $3 &=rec.$96();
                $4 &=rec.$128();
                $5 &=rec.$160();
                $6 &=rec.$192();
                $7 &=rec.$224();
                $8 &=rec.$256();
            }

            for( int i=0; i<32; ++i) {
                if ((($1_var >> i) & 1) != 0 & (($1 >> i) & 1)==0) {
                    IntStack.push(i);
                }
                if ((($2_var >> i) & 1) != 0 & (($2 >> i) & 1)==0) {
                    IntStack.push(32|i);
                }
                if ((($3_var >> i) & 1) != 0 & (($3 >> i) & 1)==0) {
                    IntStack.push(64|i);
                }
                if ((($4_var >> i) & 1) != 0 & (($4 >> i) & 1)==0) {
                    IntStack.push(96|i);
                }
                if ((($5_var >> i) & 1) != 0 & (($5 >> i) & 1)==0) {
                    IntStack.push(128|i);
                }
                if ((($6_var >> i) & 1) != 0 & (($6 >> i) & 1)==0) {
                    IntStack.push(160|i);
                }
                if ((($7_var >> i) & 1) != 0 & (($7 >> i) & 1)==0) {
                    IntStack.push(192|i);
                }
            }

            for(int i= 0; i<last; ++i) {
                if ((($8_var >> i) & 1) != 0 & (($8 >> i) & 1)==0) {
                    IntStack.push(224|i);
                }
            }
            return IntStack;
        }


        /**
         * The new marker takes the passed contents, not this marker's. All eight words are copied
         * after construction, so they match this marker whatever the constructor set.
         */
        public  ContentMarker256Alt<T> duplicate2(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent){

            ContentMarker256Alt me=new ContentMarker256Alt<>(maybeModified, originalContent, nowContent);

            me.modifiedBits = modifiedBits;
            me.secondMask = secondMask;
            me.thirdMask = thirdMask;
            me.topBits = topBits;
            me.lastBits = lastBits;
            me.tailFlags = tailFlags;
            me.modifiedHigh = modifiedHigh;
            me.upperWord = upperWord;

            return me;
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return FieldMarkers.factory256Alt;
        }

        @Override
        public int $fuzzyCompareTo(EventMarker<T> rec) {
            int result;
            // Words are compared lowest first, and the first nonzero difference is returned. Since
            // int a-b is zero only when a equals b, the result is 0 exactly when $fuzzyEquals is
            // true.
            result =modifiedBits  - ((FieldRec._256_2)rec).$32();
            if(0==result) {
                result =secondMask - ((FieldRec._256_2)rec).$64();
                if(0==result) {
                    result =thirdMask - ((FieldRec._256_2)rec).$96();
                    if (0 == result) {
                        result =topBits - ((FieldRec._256_2)rec).$128();
                        if (0 == result) {
                            result =lastBits - ((FieldRec._256_2)rec).$160();
                            if (0 == result) {
                                result =tailFlags - ((FieldRec._256_2)rec).$192();
                                if (0 == result) {
                                    result =modifiedHigh - ((FieldRec._256_2)rec).$224();
                                    if (0 == result) {
                                        result =upperWord - ((FieldRec._256_2)rec).$256();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return result;
        }

        @Override
        public boolean $fuzzyEquals(EventMarker<T> rec) {
            int $1 =modifiedBits;
            int $2 =secondMask;
            int $3 =thirdMask;
            int $4 =topBits;

            int $5 =lastBits;
            int $6 =tailFlags;
            int $7 =modifiedHigh;
            int $8 =upperWord;

            int $1_ =((FieldRec._256_2)rec).$32();
            int $2_ =((FieldRec._256_2)rec).$64();
            int $3_ =((FieldRec._256_2)rec).$96();
            int $4_ =((FieldRec._256_2)rec).$128();
            int $5_ =((FieldRec._256_2)rec).$160();
            int $6_ =((FieldRec._256_2)rec).$192();
            int $7_ =((FieldRec._256_2)rec).$224();
            int $8_ =((FieldRec._256_2)rec).$256();
            return ($1 == $1_ )&&($2==$2_)&&($3==$3_)&&($4==$4_)&&($5==$5_)&&($6==$6_)&&($7==$7_) &&($8==$8_);
        }

        @Override
        public int $fuzzyHashCode() {
            // This is a plain int sum that wraps on overflow; after $modifyAll it is 8 * -1 = -8.
            // Markers that are $fuzzyEquals always give the same value.
            return
            modifiedBits +
            secondMask +
            thirdMask +
            topBits +
            lastBits +
            tailFlags +
            modifiedHigh +
            upperWord;
        }

        @Override
        public int $fuzzyKey() {
            // The &0xFF keeps the key in 0..255, whatever mixInt returns.
            return
            BitUtil.mixInt(
            BitUtil.mixInt(
            BitUtil.mixInt(
            BitUtil.mixInt(
            BitUtil.mixInt(
            BitUtil.mixInt(
            BitUtil.mixInt(
            BitUtil.mixInt(
            /*seed*/ 0, //初始种子
                       modifiedBits), //位数组1
                       secondMask), //位数组2
                       thirdMask), //位数组3
                       topBits),      //第 4
                       lastBits),
                       tailFlags),
                       modifiedHigh),
                       upperWord) &0xFF;
        }

        /**
         * All the covariant copy methods below delegate to duplicate2. Any copy of this class is
         * therefore a ContentMarker256Alt carrying all eight words, whatever return type the
         * caller sees.
         */
        @Override
        public ContentMarker224 duplicate224(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return duplicate2(maybeModified, originalContent, nowContent);
        }

        @Override
        public ContentMarker192Alt copyState(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {

            return this.duplicate2(maybeModified,originalContent,nowContent);
        }

        @Override
        public ContentMarker160 copyWith(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return this.duplicate2(maybeModified,originalContent,nowContent);
        }

        @Override
        public  ContentMarker128Alt duplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return this.duplicate2(maybeModified,originalContent,nowContent);
        }
        @Override
        public ContentMarker96 duplicate96(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return this.duplicate2(maybeModified,originalContent,nowContent);
        }

        @Override
        public ContentMarker64Alt duplicate64(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return this.duplicate2(maybeModified,originalContent,nowContent);
        }

        @Override
        public ContentMarker32 duplicateWith(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return this.duplicate2(maybeModified,originalContent,nowContent);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return this.duplicate2(maybeModified,originalContent,nowContent);
        }

}


}
