/*
 * Builds change-tracking markers that record, per property slot, whether a value written now
 * differs from the value kept in an original ArrayInf. forSize takes a property count and,
 * depending on RuntimeConstants.is64Bit, returns one of a set of shared factories whose marker
 * type has enough flag bits: int words in steps of 32 or long words in steps of 64, up to 256.
 * Each marker's $modify methods read the original slot and compare it with the new value, then
 * either mark the slot through the inherited markModified or clear it through the class's own
 * clearBit. Every copy method of a marker routes to one copy routine that builds a new marker over
 * the given ArrayInf pair and carries over all flag words. A second set of factories builds
 * versioned markers that count calls to removeUntriggered and report that count through $version.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.util.EqualityUtil;
import com.eltabex.eva.imp.MarkerFactories;
import com.eltabex.eva.imp.MarkerFactories.FieldMarker32;
import com.eltabex.eva.imp.MarkerFactories.FieldMarker64;
import com.eltabex.eva.imp.MarkerFactories.FieldMarker96;
import com.eltabex.eva.imp.MarkerFactories.FieldMarker128;
import com.eltabex.eva.imp.MarkerFactories.FieldMarker160;
import com.eltabex.eva.imp.MarkerFactories.FieldMarker192;
import com.eltabex.eva.imp.MarkerFactories.FieldMarker224;
import com.eltabex.eva.imp.MarkerFactories.FieldMarker256;
import com.eltabex.eva.imp.MarkerFactories.LongBitMarker;
import com.eltabex.eva.imp.MarkerFactories.LongBitMarker128;
import com.eltabex.eva.impl.FieldMarkers2.BitFieldRecord;

import java.util.Date;

/**
 *
 * This class expand MarkerFactories
 *
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public class MarkerFactories2 implements MarkerFactoryProvider {

    /**
     * Provider returned by instance(). The class declares no instance fields, so all behavior sits
     * in the static factories and this object only gives callers something that implements
     * MarkerFactoryProvider.
     */
    private static final MarkerFactoryProvider INSTANCE=new MarkerFactories2();


    /**
     * Shared factory for the 32-bit path when there are 1 to 32 properties. Each getInstance call
     * builds a fresh Marker32 and passes the dirty flag and both ArrayInf arguments through in the
     * same order. Marker32.$getFactory returns this same object, so a marker can lead back to the
     * factory that fits its width.
     */
    protected static final MarkerFactory FACTORY_32=new MarkerFactories.MarkerFactoryBase(){

        @Override
        public EventMarker getInstance(boolean dirty,ArrayInf originalValue,ArrayInf currentValue){
            return new Marker32<>(dirty,originalValue,currentValue);
        }

    };


    /**
     * Factory for 33 to 64 properties on the 32-bit path. Its markers spread the flags over two
     * int words.
     */
    protected static final MarkerFactory FACTORY_64=new MarkerFactories.MarkerFactoryBase(){

        @Override
        public EventMarker getInstance(boolean dirty,ArrayInf originalValue,ArrayInf currentValue){
            return new Marker64<>(dirty,originalValue,currentValue);
        }

    };


    /**
     * Factory for 65 to 96 properties on the 32-bit path. Its markers use three int words.
     */
    protected static final MarkerFactory FACTORY_96=new MarkerFactories.MarkerFactoryBase(){

        @Override
        public EventMarker getInstance(boolean dirty,ArrayInf originalValue,ArrayInf currentValue){
            return new Marker96<>(dirty,originalValue,currentValue);
        }

    };


    /**
     * Factory for 97 to 128 properties on the 32-bit path. Its markers use four int words.
     */
    protected static final MarkerFactory FACTORY_128=new MarkerFactories.MarkerFactoryBase(){

        @Override
        public EventMarker getInstance(boolean dirty,ArrayInf originalValue,ArrayInf currentValue){
            return new Marker128<>(dirty,originalValue,currentValue);
        }

    };

    /**
     * Factory for 129 to 160 properties on the 32-bit path. Its markers use five int words.
     */
    protected static final MarkerFactory FACTORY_160=new MarkerFactories.MarkerFactoryBase() {

        @Override
        public EventMarker getInstance(boolean dirty, ArrayInf originalValue, ArrayInf currentValue) {
            return new Marker160<>(dirty,originalValue,currentValue);
        }

    };

    /**
     * Factory for 161 to 192 properties on the 32-bit path. Its markers use six int words.
     */
    protected static final MarkerFactory FACTORY_192=new MarkerFactories.MarkerFactoryBase() {

        @Override
        public EventMarker getInstance(boolean dirty, ArrayInf originalValue, ArrayInf currentValue) {
            return new Marker192<>(dirty,originalValue,currentValue);
        }

    };

    /**
     * Factory for 193 to 224 properties on the 32-bit path. Its markers use seven int words.
     */
    protected static final MarkerFactory FACTORY_224=new MarkerFactories.MarkerFactoryBase() {

        @Override
        public EventMarker getInstance(boolean dirty, ArrayInf originalValue, ArrayInf currentValue) {
            return new Marker224<>(dirty,originalValue,currentValue);
        }

    };

    /**
     * Factory for 225 to 256 properties on the 32-bit path. This is the widest marker on that
     * path, so any larger count makes forSize throw.
     */
    protected static final MarkerFactory FACTORY_256=new MarkerFactories.MarkerFactoryBase(){

        @Override
        public EventMarker getInstance(boolean dirty, ArrayInf originalValue, ArrayInf currentValue) {
            return new Marker256<>(dirty,originalValue,currentValue);
        }

    };


    /**
     * Factory used when RuntimeConstants.is64Bit is set and there are at most 64 properties. Its
     * LongMarker64 clears flags with 1L shifts, so the shift is done in long arithmetic.
     */
    protected static final MarkerFactory FACTORY_LONG_64=new MarkerFactories.MarkerFactoryBase() {

        @Override
        public EventMarker getInstance(boolean dirty, ArrayInf originalValue, ArrayInf currentValue) {
            return new LongMarker64<>(dirty,originalValue,currentValue);
        }

    };

    /**
     * Factory for 65 to 128 properties on the 64-bit path. It builds LongMarker128, which splits
     * the flags between modifiedMask and bits64.
     */
    protected static final MarkerFactory FACTORY_LONG_128=new MarkerFactories.MarkerFactoryBase() {

        @Override
        public EventMarker getInstance(boolean dirty, ArrayInf originalValue, ArrayInf currentValue) {
            return new LongMarker128<>(dirty,originalValue,currentValue);
        }

    };

    /**
     * Factory for 129 to 192 properties on the 64-bit path. It builds LongMarker192, whose base
     * class is FieldMarkers2.Marker192 rather than a MarkerFactories type.
     */
    protected static final MarkerFactory FACTORY_LONG_192=new MarkerFactories.MarkerFactoryBase() {

        @Override
        public EventMarker getInstance(boolean dirty, ArrayInf originalValue, ArrayInf currentValue) {
            return new LongMarker192<>(dirty,originalValue,currentValue);
        }

    };

    /**
     * Factory for 193 to 256 properties on the 64-bit path. It builds LongMarker256 on top of
     * FieldMarkers2.BitFieldRecord.
     */
    protected static final MarkerFactory FACTORY_LONG_256=new MarkerFactories.MarkerFactoryBase() {

        @Override
        public EventMarker getInstance(boolean dirty, ArrayInf originalValue, ArrayInf currentValue) {
            return new LongMarker256<>(dirty,originalValue,currentValue);
        }

    };


    /**
     * The constructor is private, so the only objects of this class are the two built in the
     * static fields INSTANCE and instance.
     */
    private MarkerFactories2() {

    }

    /**
     * Returns the same INSTANCE on every call. No lazy setup is needed because the field is set
     * when the class is initialized.
     */
    public static MarkerFactoryProvider instance(){
        return INSTANCE;
    }

    // picks the smallest marker whose bit words can hold one flag per property
    @Override
    public <T> MarkerFactory<T> forSize(int x){
        // The flag chooses the word size. Long markers grow in steps of 64 and int markers in
        // steps of 32. Each test checks only an upper bound, so zero or a negative count gets the
        // smallest factory. Example: x = 70 gives FACTORY_LONG_128 when is64Bit is true and
        // FACTORY_96 when it is false, since 70 is above 64 and at most 96.
        if(RuntimeConstants.is64Bit){
            if(x<=64){
                return FACTORY_LONG_64;
            }else if(x<=128){
                return FACTORY_LONG_128;
            }else if(x<=192){
                return FACTORY_LONG_192;
            }else if(x<=256){
                return FACTORY_LONG_256;
            }
        }else{
            if(x<=32){
                return FACTORY_32;
            }else if(x<=64){
                return FACTORY_64;
            }else if(x<=96){
                return FACTORY_96;
            }else if(x<=128){
                return FACTORY_128;
            }else if(x<=160){
                return FACTORY_160;
            }else if(x<=192){
                return FACTORY_192;
            }else if(x<=224){
                return FACTORY_224;
            }else if(x<=256){
                return FACTORY_256;
            }
        }
        // Reached only when x is above 256 on either path. No marker here has more than 256 flag
        // slots, so the call fails instead of returning a marker that is too small.
        throw new IllegalArgumentException("[mBMSr001]");
    }

    /**
     * Looks only at how many keyed properties there are. The generic T of the result comes from
     * the properties' owner type, and the result is whatever forSize returns for that count.
     */
    @Override
    public <T> MarkerFactory<T> forKeyedProperties(WithKeyProperties<T,? extends WithKeyProperty<?>> properties){
        return forSize(properties.size());
    }

    /**
     * Marker for up to 32 properties that keeps every flag in the single word modifiedMask
     * inherited from FieldMarker32. It adds clearBit, the compare-and-flag $modify methods, and
     * copy methods that all return a Marker32 carrying the same flags.
     */
    public static class Marker32<T> extends MarkerFactories.FieldMarker32<T>{

        /**
         * originalContent holds the values each $modify method compares against; the first argument is
         * passed on unchanged to the superclass.
         */
        public Marker32(boolean holdData, ArrayInf<T> originalContent, ArrayInf<T> target) {
            super(holdData, originalContent, target);
        }

        // clears the modified flag of the property at the given index
        protected void clearBit(int index){
            // ~(1 << index) has every bit set except the one at index, so the AND clears only that
            // flag. Example: index 3 turns 0b1011 into 0b0011. Java takes only the low five bits
            // of an int shift distance, so only indices 0 to 31 reach distinct bits here.
            modifiedMask &= ~(1 << index);
        }

        /**
         * Each $modify method takes two numbers. index picks the flag bit for the property; offset
         * picks the slot read from originalContent. The two need not match. When the new value differs
         * from the stored one, the flag is set and true is returned. When it matches, the flag is
         * cleared and false is returned, so writing the original value back undoes an earlier
         * change.
         */
        @Override
        public boolean $modifyBool(int index,int offset,boolean modify){
            // For booleans, != is true only when one side is true and the other false. Writing
            // false over an original false therefore clears the flag, even if an earlier write had
            // set it.
            if(originalContent.getBool(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyByte(int index,int offset,byte modify){
            // Both bytes are widened to int with sign extension before the compare, so the test
            // matches exact byte equality and no masking is needed.
            if(originalContent.getByte(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }
        }

        @Override
        public boolean $modifyChar(int index,int offset,char modify){
            // A char widens to int without a sign, so all 65536 values compare exactly and a high
            // char such as 0xFFFF never looks equal to a negative number.
            if(originalContent.getChar(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyShort(int index,int offset,short modify){
            // A short compares by its signed value after widening. A change that keeps the value,
            // such as writing 12 over 12, takes the clear branch.
            if(originalContent.getShort(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyInt(int index,int offset,int modify){
            // When the values match, control reaches the braces after the if as a plain block. It
            // only runs on a match because the true branch has already returned, so the result is
            // the same as an else.
            if(originalContent.getInt(offset) != modify){
                markModified(index);
                return true;
            }{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyLong(int index,int offset,long modify){
            // The long values compare in full 64-bit width, so values that differ only in their
            // upper 32 bits still count as a change.
            if(originalContent.getLong(offset) != modify){
                markModified(index);
                return true;
            }{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyFloat(int index,int offset,float modify){
            // Float != follows IEEE rules. NaN is unequal to itself, so a slot whose original is
            // NaN stays flagged even when NaN is written again. 0.0f and -0.0f compare equal, so
            // flipping only the sign of zero leaves the flag clear.
            if(originalContent.getFloat(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyDouble(int index,int offset,double modify){
            // This compares by value, not by bit pattern as Double.equals does. The same NaN and
            // signed-zero cases apply as for floats: NaN over NaN flags the slot, and -0.0 over
            // 0.0 does not.
            if(originalContent.getDouble(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyStr(int index,int offset,String modify){
            // Strings test for equality first and clear the flag on a match. EqualityUtil.eq gets
            // the new value first and the stored original second, and whatever it answers picks
            // the branch.
            if(EqualityUtil.eq(modify,originalContent.getStr(offset))){
                clearBit(index);
                return false;
            }else{
                super.markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyBytes(int index,int offset,byte[] modify){
            // Byte arrays are compared by reference with ==, not by content. Only passing the very
            // array already held in originalContent counts as unchanged; a different array with
            // identical bytes sets the flag and returns true.
            if(modify == originalContent.getBytes(offset)){
                clearBit(index);
                return false;
            }else{
                super.markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyDate(int index,int offset,Date modify){
            // A null new value or a null stored Date goes to EqualityUtil.eq unchanged. This
            // method does no null check of its own, so null handling is up to that helper.
            if(EqualityUtil.eq(modify,originalContent.getDate(offset))){
                clearBit(index);
                return false;
            }else{
                markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyObject(int index,int offset,Object modify){
            // The catch-all slot type reads the original through getObj(offset). Any object, boxed
            // numbers included, is judged through EqualityUtil.eq rather than by reference.
            if(EqualityUtil.eq(modify,originalContent.getObj(offset))){
                clearBit(index);
                return false;
            }else{
                markModified(index);
                return true;
            }
        }

        /**
         * Builds a new Marker32 over the caller's source and target, then copies the int flag word
         * into it. An int copies by value, so later flag changes on either marker do not affect
         * the other. The ArrayInf references are stored as given.
         */
        public Marker32<T> copy32(boolean holdData, ArrayInf<T> source, ArrayInf<T> target) {
            final Marker32<T> eventMarker=new Marker32<T>(holdData,source,target);
            eventMarker.modifiedMask=modifiedMask;
            return eventMarker;
        }

        @Override
        public MarkerFactory<T>  $getFactory(){
            // Returns the factory that built markers of this width, so callers holding only the
            // marker can make more markers of the same type.
            return FACTORY_32;
        }

        @Override
        public MarkerFactories.FieldMarker32 copyInt(boolean holdData, ArrayInf source, ArrayInf target) {
            // Overrides the copy hook declared on FieldMarker32. The covariant return lets callers
            // typed against the base class still get a full Marker32 with its flags.
            return copy32(holdData, source, target);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean holdData, ArrayInf source, ArrayInf target) {
            // Also routes to copy32, so duplicating keeps the flag word and stores the passed
            // ArrayInf references rather than copies of their contents.
            return copy32(holdData, source, target);
        }


    }


    /**
     * Marker for 33 to 64 properties. Flags 0 to 31 live in modifiedMask and flags 32 to 63 in
     * upperBits, both inherited from FieldMarker64.
     */
    public static class Marker64<T> extends MarkerFactories.FieldMarker64<T>{

        public Marker64(boolean holdData, ArrayInf<T> originalContent, ArrayInf<T> target) {
            super(holdData, originalContent, target);
        }

        protected void clearBit(int index){
            // Indices below 32 clear a bit in modifiedMask, and the rest are shifted down by 32
            // into upperBits. Example: index 40 clears bit 8 of upperBits and leaves modifiedMask
            // alone.
            if(index<32){
                modifiedMask &= ~(1 << index);
            }else{
                upperBits &= ~(1 << (index - 32));
            }
        }


        @Override
        public boolean $modifyBool(int index,int offset,boolean modify){
            // The return value is true on every differing write, even when the flag was already
            // set. It tells whether the value now differs from the original, not whether the flag
            // changed on this call.
            if(originalContent.getBool(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyByte(int index,int offset,byte modify){
            // Sequence for one slot with original 5: writing 7 sets the flag and returns true,
            // writing 7 again returns true once more, and writing 5 clears the flag and returns
            // false.
            if(originalContent.getByte(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }
        }

        @Override
        public boolean $modifyChar(int index,int offset,char modify){
            if(originalContent.getChar(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyShort(int index,int offset,short modify){
            if(originalContent.getShort(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyInt(int index,int offset,int modify){
            // The block after the if runs only when the ints match, because the mismatch branch
            // returns before reaching it.
            if(originalContent.getInt(offset) != modify){
                markModified(index);
                return true;
            }{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyLong(int index,int offset,long modify){
            // The new long is compared against getLong(offset) from the original store, not
            // against any earlier write, so the flag always reflects the distance from the
            // original value.
            if(originalContent.getLong(offset) != modify){
                markModified(index);
                return true;
            }{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyFloat(int index,int offset,float modify){
            if(originalContent.getFloat(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyDouble(int index,int offset,double modify){
            if(originalContent.getDouble(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyStr(int index,int offset,String modify){
            if(EqualityUtil.eq(modify,originalContent.getStr(offset))){
                clearBit(index);
                return false;
            }else{
                super.markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyBytes(int index,int offset,byte[] modify){
            // Two nulls are equal under ==, so writing null over an original null counts as
            // unchanged and clears the flag.
            if(modify == originalContent.getBytes(offset)){
                clearBit(index);
                return false;
            }else{
                super.markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyDate(int index,int offset,Date modify){
            if(EqualityUtil.eq(modify,originalContent.getDate(offset))){
                clearBit(index);
                return false;
            }else{
                markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyObject(int index,int offset,Object modify){
            if(EqualityUtil.eq(modify,originalContent.getObj(offset))){
                clearBit(index);
                return false;
            }else{
                markModified(index);
                return true;
            }
        }

        /**
         * Copies both flag words. If a word were left out, the copy would lose every flag in that
         * word's range, which for upperBits means indices 32 to 63.
         */
        public Marker64<T> copy64(boolean holdData, ArrayInf<T> source, ArrayInf<T> target) {
            final Marker64<T> eventMarker=new Marker64<T>(holdData,source,target);
            eventMarker.modifiedMask=modifiedMask;
            eventMarker.upperBits=upperBits;
            return eventMarker;
        }

        @Override
        public MarkerFactory<T>  $getFactory(){
            return FACTORY_64;
        }

        /**
         * Overrides the copy hook declared on FieldMarker64. Together with copyInt below, this
         * makes every inherited copy path return a complete Marker64 with both words.
         */
        @Override
        public MarkerFactories.FieldMarker64 copyState(boolean holdData, ArrayInf source, ArrayInf target) {
            return copy64(holdData, source, target);
        }

        /**
         * Callers going through the narrower FieldMarker32 type still receive both flag words,
         * because this delegates to copy64 rather than building a 32-bit copy.
         */
        @Override
        public MarkerFactories.FieldMarker32 copyInt(boolean holdData, ArrayInf source, ArrayInf target) {
            return copy64(holdData, source, target);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean holdData, ArrayInf source, ArrayInf target) {
            return copy64(holdData, source, target);
        }

    }

    /**
     * Marker for 65 to 96 properties. It adds topBits for flags 64 to 95 on top of the two words
     * it inherits.
     */
    public static class Marker96<T> extends MarkerFactories.FieldMarker96<T>{

        public Marker96(boolean holdData, ArrayInf<T> originalContent, ArrayInf<T> target) {
            super(holdData, originalContent, target);
        }

        protected void clearBit(int index){
            // Three-way split at 32 and 64. Example: index 70 fails both the below-32 and below-64
            // tests and clears bit 6 of topBits.
            if(index<32){
                modifiedMask &= ~(1 << index);
            }else if(index<64){
                upperBits &= ~(1 << (index - 32));
            }else{
                topBits &= ~(1 << (index - 64));
            }
        }

        @Override
        public boolean $modifyBool(int index,int offset,boolean modify){
            // Once the original slot is read, the flag index may point into any of the three
            // words. clearBit routes it, and markModified on the base class handles the set side.
            if(originalContent.getBool(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyByte(int index,int offset,byte modify){
            if(originalContent.getByte(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }
        }

        @Override
        public boolean $modifyChar(int index,int offset,char modify){
            if(originalContent.getChar(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyShort(int index,int offset,short modify){
            if(originalContent.getShort(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyInt(int index,int offset,int modify){
            if(originalContent.getInt(offset) != modify){
                markModified(index);
                return true;
            }{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyLong(int index,int offset,long modify){
            // The compare uses the full long, so a value outside the int range is still told apart
            // correctly.
            if(originalContent.getLong(offset) != modify){
                markModified(index);
                return true;
            }{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyFloat(int index,int offset,float modify){
            if(originalContent.getFloat(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyDouble(int index,int offset,double modify){
            // A slot whose original double is NaN can never be cleared through this method,
            // because NaN != NaN is always true.
            if(originalContent.getDouble(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyStr(int index,int offset,String modify){
            if(EqualityUtil.eq(modify,originalContent.getStr(offset))){
                clearBit(index);
                return false;
            }else{
                super.markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyBytes(int index,int offset,byte[] modify){
            // Only the reference held in originalContent counts as unchanged. A defensive copy of
            // the same array would set the flag.
            if(modify == originalContent.getBytes(offset)){
                clearBit(index);
                return false;
            }else{
                super.markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyDate(int index,int offset,Date modify){
            if(EqualityUtil.eq(modify,originalContent.getDate(offset))){
                clearBit(index);
                return false;
            }else{
                markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyObject(int index,int offset,Object modify){
            if(EqualityUtil.eq(modify,originalContent.getObj(offset))){
                clearBit(index);
                return false;
            }else{
                markModified(index);
                return true;
            }
        }

        /**
         * Copies all three flag words into the new marker, so flags in every range 0 to 95 survive
         * the copy.
         */
        public Marker96<T> copy96(boolean holdData, ArrayInf<T> source, ArrayInf<T> target) {
            final Marker96<T> eventMarker=new Marker96<T>(holdData,source,target);
            eventMarker.modifiedMask=modifiedMask;
            eventMarker.upperBits=upperBits;
            eventMarker.topBits=topBits;
            return eventMarker;
        }

        @Override
        public MarkerFactory<T>  $getFactory(){
            return FACTORY_96;
        }

        /**
         * Overrides the FieldMarker96 copy hook. Marker96 also answers copyState and copyInt, so
         * every inherited copy path returns a Marker96.
         */
        @Override
        public MarkerFactories.FieldMarker96 copyInstance(boolean holdData, ArrayInf source, ArrayInf target) {
            return copy96(holdData, source, target);
        }

        @Override
        public MarkerFactories.FieldMarker64 copyState(boolean holdData, ArrayInf source, ArrayInf target) {
            return copy96(holdData, source, target);
        }

        @Override
        public MarkerFactories.FieldMarker32 copyInt(boolean holdData, ArrayInf source, ArrayInf target) {
            return copy96(holdData, source, target);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean holdData, ArrayInf source, ArrayInf target) {
            return copy96(holdData, source, target);
        }

    }

    /**
     * Marker for 97 to 128 properties. The fourth word, bits96, holds flags 96 to 127. Its
     * constructor passes its flag argument straight to FieldMarker128.
     */
    public static class Marker128<T> extends MarkerFactories.FieldMarker128<T>{

        public Marker128(boolean held, ArrayInf<T> originalContent, ArrayInf<T> target) {
            super(held, originalContent, target);
        }

        protected void clearBit(int index){
            // Four-way split at 32, 64 and 96. Example: index 100 clears bit 4 of bits96.
            if(index<32){
                modifiedMask &= ~(1 << index);
            }else if(index<64){
                upperBits &= ~(1 << (index - 32));
            }else if(index<96){
                topBits &= ~(1 << (index - 64));
            }else{
                // For indices 96 to 127, subtracting 96 keeps the shift distance between 0 and 31,
                // which is the range an int shift can address distinctly.
                bits96 &= ~(1 << (index - 96));
            }
        }

        @Override
        public boolean $modifyBool(int index,int offset,boolean modify){
            if(originalContent.getBool(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyByte(int index,int offset,byte modify){
            if(originalContent.getByte(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }
        }

        @Override
        public boolean $modifyChar(int index,int offset,char modify){
            if(originalContent.getChar(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyShort(int index,int offset,short modify){
            if(originalContent.getShort(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyInt(int index,int offset,int modify){
            if(originalContent.getInt(offset) != modify){
                markModified(index);
                return true;
            }{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyLong(int index,int offset,long modify){
            // When the original and new longs match, the clear branch runs even if no earlier
            // write set the flag. Clearing an already clear bit leaves the word unchanged.
            if(originalContent.getLong(offset) != modify){
                markModified(index);
                return true;
            }{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyFloat(int index,int offset,float modify){
            if(originalContent.getFloat(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyDouble(int index,int offset,double modify){
            // The same compare-and-flag rule holds for doubles. A return of false also clears any
            // earlier flag for this slot.
            if(originalContent.getDouble(offset)!=modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyStr(int index,int offset,String modify){
            if(EqualityUtil.eq(modify,originalContent.getStr(offset))){
                clearBit(index);
                return false;
            }else{
                super.markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyBytes(int index,int offset,byte[] modify){
            // Compared by identity, like every byte-array slot in these markers. A new array
            // always sets the flag, even when it has identical contents.
            if(modify == originalContent.getBytes(offset)){
                clearBit(index);
                return false;
            }else{
                super.markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyDate(int index,int offset,Date modify){
            if(EqualityUtil.eq(modify,originalContent.getDate(offset))){
                clearBit(index);
                return false;
            }else{
                markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyObject(int index,int offset,Object modify){
            if(EqualityUtil.eq(modify,originalContent.getObj(offset))){
                clearBit(index);
                return false;
            }else{
                markModified(index);
                return true;
            }
        }

        /**
         * Copies all four flag words. Each copy routine must list every word of its class, or the
         * flags for the missing range would be lost.
         */
        public Marker128<T> copy128(boolean holdData, ArrayInf<T> source, ArrayInf<T> target) {
            final Marker128<T> eventMarker=new Marker128<T>(holdData,source,target);
            eventMarker.modifiedMask=modifiedMask;
            eventMarker.upperBits=upperBits;
            eventMarker.topBits=topBits;
            eventMarker.bits96=bits96;
            return eventMarker;
        }

        @Override
        public MarkerFactory<T>  $getFactory(){
            return FACTORY_128;
        }

        /**
         * Overrides the FieldMarker128 copy hook. Each wider marker also overrides the hooks of
         * all narrower bases, so no inherited copy returns a narrower type.
         */
        @Override
        public MarkerFactories.FieldMarker128 copyState2(boolean holdData, ArrayInf source, ArrayInf target) {
            return copy128(holdData, source, target);
        }

        @Override
        public MarkerFactories.FieldMarker96 copyInstance(boolean holdData, ArrayInf source, ArrayInf target) {
            return copy128(holdData, source, target);
        }

        @Override
        public MarkerFactories.FieldMarker64 copyState(boolean holdData, ArrayInf source, ArrayInf target) {
            return copy128(holdData, source, target);
        }

        @Override
        public MarkerFactories.FieldMarker32 copyInt(boolean holdData, ArrayInf source, ArrayInf target) {
            return copy128(holdData, source, target);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean holdData, ArrayInf source, ArrayInf target) {
            return copy128(holdData, source, target);
        }

    }

    /**
     * Marker for 129 to 160 properties. The fifth word, changeBits160, holds flags 128 to 159.
     */
    public static class Marker160<T> extends MarkerFactories.FieldMarker160<T>{

        public Marker160(boolean held,ArrayInf<T> originalContent,ArrayInf<T> target){
            super(held, originalContent, target);
        }

        protected void clearBit(int bit){
            // First splits at 64, then at 32, 96 and 128. Example: bit 150 is not below 64, 96 or
            // 128, so it clears bit 22 of changeBits160, since 32*4 is 128.
            if(bit < 64){
                if(bit < 32){
                    modifiedMask &= ~(1 << bit);
                }else{
                    upperBits &= ~(1 << (bit - 32));
                }
            }else if(bit < 96){
                topBits &= ~(1 << (bit - 64));
            }else{
                if(bit<128){
                    bits96 &= ~(1 << (bit - 96));
                }else{
                    // The subtraction 32*4 equals 128, so bits 128 to 159 map to shift distances 0
                    // to 31 in the fifth word.
                    changeBits160 &=~(1 << (bit - 32*4));
                }
            }
        }

        @Override
        public boolean $modifyBool(int index,int offset,boolean modify){
            if(originalContent.getBool(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyByte(int index,int offset,byte modify){
            if(originalContent.getByte(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }
        }

        @Override
        public boolean $modifyChar(int index,int offset,char modify){
            if(originalContent.getChar(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyShort(int index,int offset,short modify){
            if(originalContent.getShort(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyInt(int index,int offset,int modify){
            // The ints match when this block is reached, and clearing makes the slot read as
            // unmodified again.
            if(originalContent.getInt(offset) != modify){
                markModified(index);
                return true;
            }{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyLong(int index,int offset,long modify){
            if(originalContent.getLong(offset) != modify){
                markModified(index);
                return true;
            }{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyFloat(int index,int offset,float modify){
            if(originalContent.getFloat(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyDouble(int index,int offset,double modify){
            // The double compare decides the branch. If it shows no difference, the flag bit is
            // cleared through the five-word clearBit.
            if(originalContent.getDouble(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyStr(int index,int offset,String modify){
            if(EqualityUtil.eq(modify,originalContent.getStr(offset))){
                clearBit(index);
                return false;
            }else{
                super.markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyBytes(int index,int offset,byte[] modify){
            // Holding on to the array from originalContent and writing it back is the only way to
            // clear this slot's flag.
            if(modify == originalContent.getBytes(offset)){
                clearBit(index);
                return false;
            }else{
                super.markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyDate(int index,int offset,Date modify){
            if(EqualityUtil.eq(modify,originalContent.getDate(offset))){
                clearBit(index);
                return false;
            }else{
                markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyObject(int index,int offset,Object modify){
            if(EqualityUtil.eq(modify,originalContent.getObj(offset))){
                clearBit(index);
                return false;
            }else{
                markModified(index);
                return true;
            }
        }

        /**
         * Copies all five flag words into the new marker. The parameters orig and now become the
         * new marker's original and current content.
         */
        public Marker160<T> copy160(boolean containData,ArrayInf<T> orig,ArrayInf<T> now){
            final Marker160<T> eventMarker=new Marker160<T>(containData,orig,now);
            eventMarker.modifiedMask=modifiedMask;
            eventMarker.upperBits=upperBits;
            eventMarker.topBits=topBits;
            eventMarker.bits96=bits96;
            eventMarker.changeBits160=changeBits160;
            return eventMarker;
        }

        @Override
        public MarkerFactory<T>  $getFactory(){
            return FACTORY_160;
        }

        /**
         * Overrides the FieldMarker160 copy hook. It and the four narrower hooks below all
         * delegate to copy160, so the result always carries five words.
         */
        @Override
        public MarkerFactories.FieldMarker160 copy(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy160(containData, orig, now);
        }

        @Override
        public MarkerFactories.FieldMarker128 copyState2(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy160(containData, orig, now);
        }

        @Override
        public MarkerFactories.FieldMarker96 copyInstance(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy160(containData, orig, now);
        }

        @Override
        public MarkerFactories.FieldMarker64 copyState(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy160(containData, orig, now);
        }

        @Override
        public MarkerFactories.FieldMarker32 copyInt(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy160(containData, orig, now);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy160(containData, orig, now);
        }
    }

    /**
     * Marker for 161 to 192 properties. The sixth word, highBits, holds flags 160 to 191.
     */
    public static class Marker192<T> extends MarkerFactories.FieldMarker192<T>{

        public Marker192(boolean containData, ArrayInf<T> orig, ArrayInf<T> now) {
            super(containData, orig, now);
        }

        protected void clearBit(int bit){
            // Splits first at 64 and 128, then inside each half. Example: bit 170 is not below 64,
            // 128 or 160, so it clears bit 10 of highBits.
            if(bit < 64){
                if(bit < 32){
                    modifiedMask &= ~(1 << bit);
                }else{
                    upperBits &= ~(1 << (bit - 32));
                }
            }else if(bit < 128){
                if(bit < 96){
                    topBits &= ~(1 << (bit - 64));
                }else{
                    bits96 &= ~(1 << (bit - 96));
                }
            }else if(bit < 160){
                changeBits160 &= ~(1 << (bit - 128));
            }else{
                // Indices 160 to 191 minus 160 give shift distances 0 to 31 within highBits.
                highBits &= ~(1 << (bit - 160));
            }
        }

        @Override
        public boolean $modifyBool(int index,int offset,boolean modify){
            if(originalContent.getBool(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyByte(int index,int offset,byte modify){
            if(originalContent.getByte(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }
        }

        @Override
        public boolean $modifyChar(int index,int offset,char modify){
            if(originalContent.getChar(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyShort(int index,int offset,short modify){
            if(originalContent.getShort(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyInt(int index,int offset,int modify){
            if(originalContent.getInt(offset) != modify){
                markModified(index);
                return true;
            }{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyLong(int index,int offset,long modify){
            // A long that differs from the original sets the flag and returns true. A matching one
            // falls through to the block that clears it.
            if(originalContent.getLong(offset) != modify){
                markModified(index);
                return true;
            }{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyFloat(int index,int offset,float modify){
            if(originalContent.getFloat(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyDouble(int index,int offset,double modify){
            if(originalContent.getDouble(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyStr(int index,int offset,String modify){
            if(EqualityUtil.eq(modify,originalContent.getStr(offset))){
                clearBit(index);
                return false;
            }else{
                super.markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyBytes(int index,int offset,byte[] modify){
            // A reference compare means no bytes are read, so the check costs the same whatever
            // the array length.
            if(modify == originalContent.getBytes(offset)){
                clearBit(index);
                return false;
            }else{
                super.markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyDate(int index,int offset,Date modify){
            if(EqualityUtil.eq(modify,originalContent.getDate(offset))){
                clearBit(index);
                return false;
            }else{
                markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyObject(int index,int offset,Object modify){
            if(EqualityUtil.eq(modify,originalContent.getObj(offset))){
                clearBit(index);
                return false;
            }else{
                markModified(index);
                return true;
            }
        }

        /**
         * Copies all six flag words into a new Marker192 built over orig and now.
         */
        public Marker192<T> copy192(boolean containData,ArrayInf<T> orig,ArrayInf<T> now){
            final Marker192<T> eventMarker=new Marker192<T>(containData,orig,now);
            eventMarker.modifiedMask=modifiedMask;
            eventMarker.upperBits=upperBits;
            eventMarker.topBits=topBits;
            eventMarker.bits96=bits96;
            eventMarker.changeBits160=changeBits160;
            eventMarker.highBits=highBits;
            return eventMarker;
        }

        @Override
        public MarkerFactory<T>  $getFactory(){
            return FACTORY_192;
        }

        /**
         * Overrides the FieldMarker192 copy hook. The narrower hooks below route to the same
         * copy192, so the type the caller uses never changes what is copied.
         */
        @Override
        public MarkerFactories.FieldMarker192 duplicate(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy192(containData, orig, now);
        }

        @Override
        public MarkerFactories.FieldMarker160 copy(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy192(containData, orig, now);
        }

        @Override
        public MarkerFactories.FieldMarker128 copyState2(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy192(containData, orig, now);
        }

        @Override
        public MarkerFactories.FieldMarker96 copyInstance(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy192(containData, orig, now);
        }

        @Override
        public MarkerFactories.FieldMarker64 copyState(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy192(containData, orig, now);
        }

        @Override
        public MarkerFactories.FieldMarker32 copyInt(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy192(containData, orig, now);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy192(containData, orig, now);
        }
    }

    /**
     * Marker for 193 to 224 properties. The seventh word, tailWord, holds flags 192 to 223.
     */
    public static class Marker224<T> extends MarkerFactories.FieldMarker224<T>{

        public Marker224(boolean containData,ArrayInf<T> orig,ArrayInf<T> now){
            super(containData,orig,now);
        }

        protected void clearBit(int bit){
            // Example: bit 200 passes none of the below-64 or below-128 tests, is not below 160 or
            // 192, and clears bit 8 of tailWord.
            if(bit < 64){
                if(bit < 32){
                    modifiedMask &= ~(1 << bit);
                }else{
                    upperBits &= ~(1 << (bit - 32));
                }
            }else if(bit < 128){
                if(bit < 96){
                    topBits &= ~(1 << (bit - 64));
                }else{
                    bits96 &= ~(1 << (bit - 96));
                }
            }else{
                if(bit < 160){
                    changeBits160 &= ~(1 << (bit - 128));
                }else if(bit < 192){
                    // 32*5 is 160, so this is the same offset the 192 marker uses for highBits.
                    highBits &= ~(1 << (bit - (32*5)));
                }else{
                    // Indices 192 to 223 minus 192 give shift distances 0 to 31 in the seventh
                    // word.
                    tailWord &= ~(1 << (bit - 192));
                }
            }
        }

        @Override
        public boolean $modifyBool(int index,int offset,boolean modify){
            if(originalContent.getBool(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyByte(int index,int offset,byte modify){
            if(originalContent.getByte(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }
        }

        @Override
        public boolean $modifyChar(int index,int offset,char modify){
            if(originalContent.getChar(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyShort(int index,int offset,short modify){
            if(originalContent.getShort(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyInt(int index,int offset,int modify){
            if(originalContent.getInt(offset) != modify){
                markModified(index);
                return true;
            }{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyLong(int index,int offset,long modify){
            if(originalContent.getLong(offset) != modify){
                markModified(index);
                return true;
            }{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyFloat(int index,int offset,float modify){
            if(originalContent.getFloat(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyDouble(int index,int offset,double modify){
            if(originalContent.getDouble(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyStr(int index,int offset,String modify){
            if(EqualityUtil.eq(modify,originalContent.getStr(offset))){
                clearBit(index);
                return false;
            }else{
                super.markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyBytes(int index,int offset,byte[] modify){
            // This returns false and clears the flag only for the exact array object stored in
            // originalContent.
            if(modify == originalContent.getBytes(offset)){
                clearBit(index);
                return false;
            }else{
                super.markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyDate(int index,int offset,Date modify){
            if(EqualityUtil.eq(modify,originalContent.getDate(offset))){
                clearBit(index);
                return false;
            }else{
                markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyObject(int index,int offset,Object modify){
            if(EqualityUtil.eq(modify,originalContent.getObj(offset))){
                clearBit(index);
                return false;
            }else{
                markModified(index);
                return true;
            }
        }

        /**
         * Copies all seven flag words into the new Marker224.
         */
        public Marker224<T> copy224(boolean containData,ArrayInf<T> orig,ArrayInf<T> now){
            final Marker224<T> eventMarker=new Marker224<T>(containData,orig,now);
            eventMarker.modifiedMask=modifiedMask;
            eventMarker.upperBits=upperBits;
            eventMarker.topBits=topBits;
            eventMarker.bits96=bits96;
            eventMarker.changeBits160=changeBits160;
            eventMarker.highBits=highBits;
            eventMarker.tailWord=tailWord;
            return eventMarker;
        }

        @Override
        public MarkerFactory<T>  $getFactory(){
            return FACTORY_224;
        }

        /**
         * Overrides the FieldMarker224 copy hook. It and the narrower hooks all return the result
         * of copy224.
         */
        @Override
        public MarkerFactories.FieldMarker224 copy4(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy224(containData, orig, now);
        }

        @Override
        public MarkerFactories.FieldMarker192 duplicate(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy224(containData, orig, now);
        }

        @Override
        public MarkerFactories.FieldMarker160 copy(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy224(containData, orig, now);
        }

        @Override
        public MarkerFactories.FieldMarker128 copyState2(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy224(containData, orig, now);
        }

        @Override
        public MarkerFactories.FieldMarker96 copyInstance(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy224(containData, orig, now);
        }

        @Override
        public MarkerFactories.FieldMarker64 copyState(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy224(containData, orig, now);
        }

        @Override
        public MarkerFactories.FieldMarker32 copyInt(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy224(containData, orig, now);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy224(containData, orig, now);
        }
    }

    /**
     * Marker for 225 to 256 properties, the widest int-word marker. The eighth word,
     * modifiedWord224, holds flags 224 to 255.
     */
    public static class Marker256<T> extends MarkerFactories.FieldMarker256<T>{

        public Marker256(boolean containData,ArrayInf<T> orig,ArrayInf<T> now){
            super(containData,orig,now);
        }

        protected void clearBit(int bit){
            // Three levels split the range into halves, quarters and single words. Example: bit
            // 250 is not below 64, 128 or 192 and not below 224, so it clears bit 26 of
            // modifiedWord224.
            if(bit < 64){
                if(bit < 32){
                    modifiedMask &= ~(1 << bit);
                }else{
                    upperBits &= ~(1 << (bit - 32));
                }
            }else if(bit < 128){
                if(bit < 96){
                    topBits &= ~(1 << (bit - 64));
                }else if(bit<128){
                    bits96 &= ~(1 << (bit - 96));
                }
            }else if(bit<192){
                if(bit<160){
                    changeBits160 &= ~(1 << (bit - 128));
                }else{
                    highBits &= ~(1 << (bit- (32*5)));
                }
            }else{
                if(bit<224){
                    tailWord &= ~(1<<(bit- (32*6)));
                }else{
                    // Indices 224 to 255 minus 224 give shift distances 0 to 31 in the last word.
                    modifiedWord224 &= ~(1 << (bit - 224));
                }
            }
        }

        @Override
        public boolean $modifyBool(int index,int offset,boolean modify){
            if(originalContent.getBool(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyByte(int index,int offset,byte modify){
            // this.originalContent is the same inherited field the other $modify methods read
            // without the prefix.
            if(this.originalContent.getByte(offset)!=modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }
        }

        @Override
        public boolean $modifyChar(int index,int offset,char modify){
            if(originalContent.getChar(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyShort(int index,int offset,short modify){
            if(originalContent.getShort(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyInt(int index,int offset,int modify){
            if(originalContent.getInt(offset) != modify){
                markModified(index);
                return true;
            }{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyLong(int index,int offset,long modify){
            if(originalContent.getLong(offset) != modify){
                markModified(index);
                return true;
            }{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyFloat(int index,int offset,float modify){
            if(originalContent.getFloat(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyDouble(int index,int offset,double modify){
            // A double compare on the widest marker behaves the same as on the narrow ones. Only
            // clearBit's word routing differs.
            if(originalContent.getDouble(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyStr(int index,int offset,String modify){
            if(EqualityUtil.eq(modify,originalContent.getStr(offset))){
                clearBit(index);
                return false;
            }else{
                super.markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyBytes(int index,int offset,byte[] modify){
            if(modify == originalContent.getBytes(offset)){
                clearBit(index);
                return false;
            }else{
                super.markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyDate(int index,int offset,Date modify){
            if(EqualityUtil.eq(modify,originalContent.getDate(offset))){
                clearBit(index);
                return false;
            }else{
                markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyObject(int index,int offset,Object modify){
            if(EqualityUtil.eq(modify,originalContent.getObj(offset))){
                clearBit(index);
                return false;
            }else{
                markModified(index);
                return true;
            }
        }

        /**
         * Copies all eight flag words, covering indices 0 to 255.
         */
        public Marker256<T> copy256(boolean containData,ArrayInf<T> orig,ArrayInf<T> now){
            final Marker256<T> eventMarker=new Marker256<T>(containData,orig,now);
            eventMarker.modifiedMask=modifiedMask;
            eventMarker.upperBits=upperBits;
            eventMarker.topBits=topBits;
            eventMarker.bits96=bits96;
            eventMarker.changeBits160=changeBits160;
            eventMarker.highBits=highBits;
            eventMarker.tailWord=tailWord;
            eventMarker.modifiedWord224=modifiedWord224;
            return eventMarker;
        }

        @Override
        public MarkerFactory<T>  $getFactory(){
            return FACTORY_256;
        }

        /**
         * Overrides the FieldMarker256 copy hook. This class answers eight copy hooks in all, each
         * delegating to copy256.
         */
        @Override
        public MarkerFactories.FieldMarker256 copy6(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy256(containData, orig, now);
        }

        @Override
        public MarkerFactories.FieldMarker224 copy4(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy256(containData, orig, now);
        }

        @Override
        public MarkerFactories.FieldMarker192 duplicate(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy256(containData, orig, now);
        }

        @Override
        public MarkerFactories.FieldMarker160 copy(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy256(containData, orig, now);
        }

        @Override
        public MarkerFactories.FieldMarker128 copyState2(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy256(containData, orig, now);
        }

        @Override
        public MarkerFactories.FieldMarker96 copyInstance(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy256(containData, orig, now);
        }

        @Override
        public MarkerFactories.FieldMarker64 copyState(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy256(containData, orig, now);
        }

        @Override
        public MarkerFactories.FieldMarker32 copyInt(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy256(containData, orig, now);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean containData, ArrayInf orig, ArrayInf now) {
            return copy256(containData, orig, now);
        }
    }

    /**
     * Marker for up to 64 properties on the 64-bit path. It extends LongBitMarker and clears flags
     * with long shifts.
     */
    public static class LongMarker64<T> extends MarkerFactories.LongBitMarker<T>{

        /**
         * originalContent holds the values that the $modify methods compare against.
         */
        public LongMarker64(boolean held,ArrayInf<T> originalContent,ArrayInf<T> target){
            super(held,originalContent,target);
        }

        // clears the modified flag of the property at the given index
        protected void clearBit(int index){
            // modifiedMask holds the flags for indices 0..63.
            modifiedMask &= ~(1L << index);
        }

        @Override
        public boolean $modifyBool(int index,int offset,boolean modify){
            // The compare-and-flag rule matches the int-word markers. Only how clearBit addresses
            // the bit differs.
            if(originalContent.getBool(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyByte(int index,int offset,byte modify){
            if(originalContent.getByte(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }
        }

        @Override
        public boolean $modifyChar(int index,int offset,char modify){
            if(originalContent.getChar(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyShort(int index,int offset,short modify){
            if(originalContent.getShort(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyInt(int index,int offset,int modify){
            // A match leads to the block that clears the flag, since the other branch has already
            // returned.
            if(originalContent.getInt(offset) != modify){
                markModified(index);
                return true;
            }{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyLong(int index,int offset,long modify){
            // A long is compared in full, so a change in any of its 64 bits sets the flag.
            if(originalContent.getLong(offset) != modify){
                markModified(index);
                return true;
            }{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyFloat(int index,int offset,float modify){
            if(originalContent.getFloat(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyDouble(int index,int offset,double modify){
            if(originalContent.getDouble(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyStr(int index,int offset,String modify){
            if(EqualityUtil.eq(modify,originalContent.getStr(offset))){
                clearBit(index);
                return false;
            }else{
                super.markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyBytes(int index,int offset,byte[] modify){
            // Like the int-word markers, this uses identity for byte arrays, and null over null
            // counts as unchanged.
            if(modify == originalContent.getBytes(offset)){
                clearBit(index);
                return false;
            }else{
                super.markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyDate(int index,int offset,Date modify){
            if(EqualityUtil.eq(modify,originalContent.getDate(offset))){
                clearBit(index);
                return false;
            }else{
                markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyObject(int index,int offset,Object modify){
            if(EqualityUtil.eq(modify,originalContent.getObj(offset))){
                clearBit(index);
                return false;
            }else{
                markModified(index);
                return true;
            }
        }

        /**
         * Builds a new LongMarker64 over the given content and copies the flag word across.
         */
        public LongMarker64<T> copyLong64(boolean held, ArrayInf<T> source, ArrayInf<T> target) {
            final LongMarker64<T> eventMarker=new LongMarker64<T>(held,source,target);
            eventMarker.modifiedMask=modifiedMask;
            return eventMarker;
        }

        @Override
        public MarkerFactory<T>  $getFactory(){
            return FACTORY_LONG_64;
        }

        /**
         * Overrides the LongBitMarker copy hook, so callers typed against the base class get a
         * LongMarker64 with its flags.
         */
        @Override
        public MarkerFactories.LongBitMarker copyLong(boolean held, ArrayInf source, ArrayInf target) {
            return copyLong64(held, source, target);
        }

        /**
         * Delegates to copyLong64. The ArrayInf arguments are kept as references and only the flag
         * word is duplicated.
         */
        @Override
        public EventMarker $shallowDuplicate(boolean held, ArrayInf source, ArrayInf target) {
            return copyLong64(held, source, target);
        }

    }

    /**
     * Marker for 65 to 128 properties on the 64-bit path, using modifiedMask and bits64.
     */
    public static class LongMarker128<T> extends MarkerFactories.LongBitMarker128<T>{

        public LongMarker128(boolean held,ArrayInf<T> originalContent,ArrayInf<T> target){
            super(held,originalContent,target);
        }

        /**
         * Indices 0..63 go to modifiedMask and 64..127 to bits64.
         */
        protected void clearBit(int index){
            // Example: index 100 is not below 64, so it clears bit 36 of bits64 (100 minus 64).
            if(index<64){
                modifiedMask &= ~(1L << index);
            }else{
                // The 1L literal makes the shift a long operation, so distances up to 63 pick
                // distinct bits instead of wrapping at 32.
                bits64 &= ~(1L << (index - 64));
            }
        }

        @Override
        public boolean $modifyBool(int index,int offset,boolean modify){
            if(originalContent.getBool(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyByte(int index,int offset,byte modify){
            if(originalContent.getByte(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }
        }

        @Override
        public boolean $modifyChar(int index,int offset,char modify){
            if(originalContent.getChar(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyShort(int index,int offset,short modify){
            if(originalContent.getShort(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyInt(int index,int offset,int modify){
            if(originalContent.getInt(offset) != modify){
                markModified(index);
                return true;
            }{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyLong(int index,int offset,long modify){
            // The long compare decides whether the flag at index is set or cleared. Which of the
            // two words holds it is up to markModified and clearBit.
            if(originalContent.getLong(offset) != modify){
                markModified(index);
                return true;
            }{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyFloat(int index,int offset,float modify){
            if(originalContent.getFloat(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyDouble(int index,int offset,double modify){
            if(originalContent.getDouble(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyStr(int index,int offset,String modify){
            if(EqualityUtil.eq(modify,originalContent.getStr(offset))){
                clearBit(index);
                return false;
            }else{
                super.markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyBytes(int index,int offset,byte[] modify){
            // Passing a copy of the original array rather than the array itself sets the flag for
            // this slot.
            if(modify == originalContent.getBytes(offset)){
                clearBit(index);
                return false;
            }else{
                super.markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyDate(int index,int offset,Date modify){
            if(EqualityUtil.eq(modify,originalContent.getDate(offset))){
                clearBit(index);
                return false;
            }else{
                markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyObject(int index,int offset,Object modify){
            if(EqualityUtil.eq(modify,originalContent.getObj(offset))){
                clearBit(index);
                return false;
            }else{
                markModified(index);
                return true;
            }
        }

        /**
         * Copies both long flag words into a new LongMarker128.
         */
        public LongMarker128<T> copyLong128(boolean containData,ArrayInf<T> orig,ArrayInf<T> now){
            final LongMarker128<T> eventMarker=new LongMarker128<T>(containData,orig,now);
            eventMarker.modifiedMask=modifiedMask;
            eventMarker.bits64=bits64;
            return eventMarker;
        }

        @Override
        public MarkerFactory<T>  $getFactory(){
            return FACTORY_LONG_128;
        }

        /**
         * Overrides the LongBitMarker128 copy hook, and copyLong below routes to the same routine,
         * so both paths keep the two words.
         */
        @Override
        public MarkerFactories.LongBitMarker128 copyLongState(boolean containData, ArrayInf orig, ArrayInf now) {
            return copyLong128(containData, orig, now);
        }

        @Override
        public MarkerFactories.LongBitMarker copyLong(boolean containData, ArrayInf orig, ArrayInf now) {
            return copyLong128(containData, orig, now);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean containData, ArrayInf orig, ArrayInf now) {
            return copyLong128(containData, orig, now);
        }
    }

    /**
     * Marker for 129 to 192 properties on the 64-bit path. Its copyLongState override returns a
     * LongMarker192 as a LongBitMarker128, so its base FieldMarkers2.Marker192 is itself a
     * LongBitMarker128, and three long words hold the flags.
     */
    public static class LongMarker192<T> extends FieldMarkers2.Marker192<T>{

        public LongMarker192(boolean containData,ArrayInf<T> orig,ArrayInf<T> now){
            super(containData,orig,now);
        }

        /**
         * Indices 0..63 go to modifiedMask, 64..127 to bits64 and 128..191 to highBits.
         */
        protected void clearBit(int bit){
            // Example: bit 130 is not below 64 or 128, so it clears bit 2 of highBits, since 2*64
            // is 128.
            if(bit < 64){
                modifiedMask &= ~(1L << bit);
            }else if(bit < 128){
                bits64 &= ~(1L << (bit - 64));
            }else{
                // The shift distance here is 0 to 63 for indices 128 to 191, again done in long
                // arithmetic.
                highBits &= ~(1L << (bit - (2*64)));
            }
        }

        @Override
        public boolean $modifyBool(int index,int offset,boolean modify){
            if(originalContent.getBool(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyByte(int index,int offset,byte modify){
            if(originalContent.getByte(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }
        }

        @Override
        public boolean $modifyChar(int index,int offset,char modify){
            if(originalContent.getChar(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyShort(int index,int offset,short modify){
            if(originalContent.getShort(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyInt(int index,int offset,int modify){
            if(originalContent.getInt(offset) != modify){
                markModified(index);
                return true;
            }{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyLong(int index,int offset,long modify){
            // The original long is read from slot offset and compared in full. A match clears the
            // flag and a difference sets it.
            if(originalContent.getLong(offset) != modify){
                markModified(index);
                return true;
            }{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyFloat(int index,int offset,float modify){
            if(originalContent.getFloat(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyDouble(int index,int offset,double modify){
            if(originalContent.getDouble(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyStr(int index,int offset,String modify){
            if(EqualityUtil.eq(modify,originalContent.getStr(offset))){
                clearBit(index);
                return false;
            }else{
                super.markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyBytes(int index,int offset,byte[] modify){
            // A reference compare, so only the stored array object written back clears the flag.
            if(modify == originalContent.getBytes(offset)){
                clearBit(index);
                return false;
            }else{
                super.markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyDate(int index,int offset,Date modify){
            if(EqualityUtil.eq(modify,originalContent.getDate(offset))){
                clearBit(index);
                return false;
            }else{
                markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyObject(int index,int offset,Object modify){
            if(EqualityUtil.eq(modify,originalContent.getObj(offset))){
                clearBit(index);
                return false;
            }else{
                markModified(index);
                return true;
            }
        }


        /**
         * Copies the three long words: modifiedMask, bits64 and highBits.
         */
        public LongMarker192<T> copyLong192(boolean containData,ArrayInf<T> orig,ArrayInf<T> now){
            final LongMarker192<T> eventMarker=new LongMarker192<T>(containData,orig,now);
            eventMarker.modifiedMask=modifiedMask;
            eventMarker.bits64=bits64;
            eventMarker.highBits=highBits;
            return eventMarker;
        }

        @Override
        public MarkerFactory<T>  $getFactory(){
            return FACTORY_LONG_192;
        }

        /**
         * Overrides the copy hook of FieldMarkers2.Marker192, routing it to copyLong192 like the
         * other hooks.
         */
        @Override
        public FieldMarkers2.Marker192 duplicate(boolean containData, ArrayInf orig, ArrayInf now) {
            return copyLong192(containData, orig, now);
        }

        /**
         * The LongBitMarker128 hook also returns the full three-word copy, so narrowing the
         * caller's type drops no flags.
         */
        @Override
        public MarkerFactories.LongBitMarker128 copyLongState(boolean containData, ArrayInf orig, ArrayInf now) {
            return copyLong192(containData, orig, now);
        }

        @Override
        public MarkerFactories.LongBitMarker copyLong(boolean containData, ArrayInf orig, ArrayInf now) {
            return copyLong192(containData, orig, now);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean containData, ArrayInf orig, ArrayInf now) {
            return copyLong192(containData, orig, now);
        }
    }

    /**
     * Marker for 193 to 256 properties on the 64-bit path, built on FieldMarkers2.BitFieldRecord.
     * Since its duplicate override returns it as a FieldMarkers2.Marker192, that base sits below
     * Marker192, and a fourth long word, bitGroup3, holds flags 192 to 255.
     */
    public static class LongMarker256<T> extends FieldMarkers2.BitFieldRecord<T>{

        public LongMarker256(boolean containData,ArrayInf<T> orig,ArrayInf<T> now){
            super(containData,orig,now);
        }

        /**
         * Indices 0..63 go to modifiedMask, 64..127 to bits64, 128..191 to highBits and 192..255 to
         * bitGroup3.
         */
        protected void clearBit(int bit){
            // Splits at 128 first, then at 64 or 192. Example: bit 200 is not below 128 or 192, so
            // it clears bit 8 of bitGroup3 (200 minus 3*64).
            if(bit < 128){
                if(bit < 64){
                    modifiedMask &= ~(1L << bit);
                }else{
                    bits64 &= ~(1L << (bit - 64));
                }
            }else if(bit<192){
                highBits &= ~(1L << (bit- (2*64)));
            }else{
                // 3*64 is 192, so indices 192 to 255 map to shift distances 0 to 63 in the last
                // long.
                bitGroup3 &= ~(1L << (bit - (3*64)));
            }
        }

        @Override
        public boolean $modifyBool(int index,int offset,boolean modify){
            if(originalContent.getBool(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyByte(int index,int offset,byte modify){
            if(this.originalContent.getByte(offset)!=modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }
        }

        @Override
        public boolean $modifyChar(int index,int offset,char modify){
            if(originalContent.getChar(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyShort(int index,int offset,short modify){
            if(originalContent.getShort(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyInt(int index,int offset,int modify){
            if(originalContent.getInt(offset) != modify){
                markModified(index);
                return true;
            }{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyLong(int index,int offset,long modify){
            // A full 64-bit compare against the original. Equality leads to clearing the flag in
            // whichever of the four words holds index.
            if(originalContent.getLong(offset) != modify){
                markModified(index);
                return true;
            }{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyFloat(int index,int offset,float modify){
            if(originalContent.getFloat(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyDouble(int index,int offset,double modify){
            if(originalContent.getDouble(offset) != modify){
                markModified(index);
                return true;
            }else{
                clearBit(index);
                return false;
            }

        }

        @Override
        public boolean $modifyStr(int index,int offset,String modify){
            if(EqualityUtil.eq(modify,originalContent.getStr(offset))){
                clearBit(index);
                return false;
            }else{
                super.markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyBytes(int index,int offset,byte[] modify){
            // A byte-array slot stays flagged for any array other than the exact one held in
            // originalContent.
            if(modify == originalContent.getBytes(offset)){
                clearBit(index);
                return false;
            }else{
                super.markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyDate(int index,int offset,Date modify){
            if(EqualityUtil.eq(modify,originalContent.getDate(offset))){
                clearBit(index);
                return false;
            }else{
                markModified(index);
                return true;
            }
        }

        @Override
        public boolean $modifyObject(int index,int offset,Object modify){
            if(EqualityUtil.eq(modify,originalContent.getObj(offset))){
                clearBit(index);
                return false;
            }else{
                markModified(index);
                return true;
            }
        }

        /**
         * Copies all four long flag words into a new LongMarker256.
         */
        public LongMarker256<T> copyLong256(boolean containData,ArrayInf<T> orig,ArrayInf<T> now){
            final LongMarker256<T> eventMarker=new LongMarker256<T>(containData,orig,now);
            eventMarker.modifiedMask=modifiedMask;
            eventMarker.bits64=bits64;
            eventMarker.highBits=highBits;
            eventMarker.bitGroup3=bitGroup3;
            return eventMarker;
        }

        @Override
        public MarkerFactory<T>  $getFactory(){
            return FACTORY_LONG_256;
        }

        /**
         * Overrides the BitFieldRecord copy hook. It and the three narrower hooks below all return
         * copyLong256.
         */
        @Override
        public FieldMarkers2.BitFieldRecord copy(boolean containData, ArrayInf orig, ArrayInf now) {
            return copyLong256(containData, orig, now);
        }

        /**
         * Callers typed as FieldMarkers2.Marker192 still get the four-word copy, so flags 192 to
         * 255 are kept.
         */
        @Override
        public FieldMarkers2.Marker192 duplicate(boolean containData, ArrayInf orig, ArrayInf now) {
            return copyLong256(containData, orig, now);
        }

        @Override
        public MarkerFactories.LongBitMarker128 copyLongState(boolean containData, ArrayInf orig, ArrayInf now) {
            return copyLong256(containData, orig, now);
        }

        @Override
        public MarkerFactories.LongBitMarker copyLong(boolean containData, ArrayInf orig, ArrayInf now) {
            return copyLong256(containData, orig, now);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean containData, ArrayInf orig, ArrayInf now) {
            return copyLong256(containData, orig, now);
        }
    }

    // ---- merged from MarkerFactories2.2.java ----




	private final static MarkerFactoryProvider instance = new MarkerFactories2();

	/**
	 * Returns instance, a second MarkerFactories2 object separate from INSTANCE. Neither holds
	 * instance state, so both give the same factories.
	 */
	public static MarkerFactoryProvider getInstance10() {
		return instance;
	}

	/**
	 * Takes the size of the property list and defers to forSize, so the result is one of the
	 * FACTORY_ factories chosen by count and word size.
	 */
	@Override
	public <T> MarkerFactory<T> forProperties(PropertyList<T, ? extends Property<?>> properties) {
		// Only the count is used. The property types and their order play no part in choosing the
		// marker.
		return forSize(properties.size());
	}


	/**
	 * Base for the versioned factories. It supplies the two-argument getInstance by calling the
	 * three-argument form with false as the flag, so subclasses only need the three-argument form.
	 */
	public abstract static class BaseMarkerFactory<T> implements MarkerFactory<T> {
		@Override
		public EventMarker<T> getInstance(ArrayInf<T> content, ArrayInf<T> nowContent) {
			// The first argument is always false on this path. Callers who need it true must use
			// the three-argument getInstance directly.
			return getInstance(false, content, nowContent);
		}

	}

	/**
	 * Builds a VersionedMarker32 over the given contents, passing maybeModified through unchanged.
	 */
	protected static final MarkerFactory factory32 = new BaseMarkerFactory() {
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new VersionedMarker32(maybeModified, originalContent, nowContent);
		}


	};

	/**
	 * Builds a VersionedMarker64, the two-int-word base with a version counter added.
	 */
	protected static final MarkerFactory factory64 = new BaseMarkerFactory() {
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new VersionedMarker64(maybeModified, originalContent, nowContent);
		}
	};

	/**
	 * Builds a VersionedMarker96 on FieldMarker96.
	 */
	protected static final MarkerFactory factory96 = new BaseMarkerFactory() {
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new VersionedMarker96(maybeModified, originalContent, nowContent);
		}
	};

	/**
	 * Builds a VersionedMarker128 on FieldMarker128.
	 */
	protected static final MarkerFactory factory128 = new BaseMarkerFactory() {
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new VersionedMarker128(maybeModified, originalContent, nowContent);
		}
	};

	/**
	 * Builds a VersionedMarker160 on FieldMarker160.
	 */
	protected static final MarkerFactory factory160 = new BaseMarkerFactory() {
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new VersionedMarker160(maybeModified, originalContent, nowContent);
		}
	};
	/**
	 * Builds a VersionedMarker192 on FieldMarker192.
	 */
	protected static final MarkerFactory factory192 = new BaseMarkerFactory() {
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new VersionedMarker192(maybeModified, originalContent, nowContent);
		}
	};

	/**
	 * Builds a VersionedMarker224 on FieldMarker224.
	 */
	protected static final MarkerFactory factory224 = new BaseMarkerFactory() {
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new VersionedMarker224(maybeModified, originalContent, nowContent);
		}
	};
	/**
	 * Builds a VersionedMarker256 on FieldMarker256, the widest int-word base.
	 */
	protected static final MarkerFactory factory256 = new BaseMarkerFactory() {
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new VersionedMarker256(maybeModified, originalContent, nowContent);
		}
	};

	/**
	 * Used only when RuntimeConstants.is64Bit is set.
	 */
	protected static final MarkerFactory fastFactory64 = new BaseMarkerFactory() {
		// Builds a VersionedMarker64Fast on LongBitMarker, the long-word base for up to 64 flags.
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new VersionedMarker64Fast(maybeModified, originalContent, nowContent);
		}
	};

	/**
	 * Builds a VersionedMarker128Fast on LongBitMarker128.
	 */
	protected static final MarkerFactory fastFactory128 = new BaseMarkerFactory() {
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new VersionedMarker128Fast(maybeModified, originalContent, nowContent);
		}
	};
	/**
	 * Builds a VersionedMarker192Fast on FieldMarkers2.Marker192.
	 */
	protected static final MarkerFactory fastFactory192 = new BaseMarkerFactory() {
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new VersionedMarker192Fast(maybeModified, originalContent, nowContent);
		}
	};

	/**
	 * Builds a VersionedMarker256Fast on BitFieldRecord.
	 */
	protected static final MarkerFactory fastFactory256 = new BaseMarkerFactory() {
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new VersionedMarker256Fast(maybeModified, originalContent, nowContent);
		}
	};


	/**
	 * Adds an int counter to FieldMarker32 that goes up after each removeUntriggered call.
	 * $supportVersion returning true tells callers that $version reports a real count.
	 */
	public static class VersionedMarker32<T> extends FieldMarker32<T> {
		/**
		 * Starts at 0 by Java default and is not carried over by any copy shown here. After
		 * 2147483647 increments it wraps to a negative value.
		 */
		protected int version;

		public VersionedMarker32(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		protected void removeUntriggered() {
			// The parent's removal runs first. If it throws, the increment below is skipped and
			// the version stays where it was.
			super.removeUntriggered();
			// Incremented only after the parent has finished, so a changed version means a full
			// removeUntriggered pass completed.
			version++;
		}

		@Override
		public int $version() {
			// Returns the count of completed removeUntriggered calls on this marker. Comparing two
			// readings tells whether a pass happened between them.
			return version;
		}

		@Override
		public boolean $supportVersion() {
			// Always true for this class, unlike markers that report no version support.
			return true;
		}
	}

	/**
	 * Same counter scheme as VersionedMarker32, on the two-word FieldMarker64 base.
	 */
	public static class VersionedMarker64<T> extends FieldMarker64<T> {
		protected int version;

		public VersionedMarker64(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		protected void removeUntriggered() {
			super.removeUntriggered();
			version++;
		}

		@Override
		public int $version() {
			return version;
		}

		@Override
		public boolean $supportVersion() {
			return true;
		}
	}

	/**
	 * Same counter scheme on the three-word FieldMarker96 base.
	 */
	public static class VersionedMarker96<T> extends FieldMarker96<T> {
		protected int version;

		public VersionedMarker96(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		protected void removeUntriggered() {
			super.removeUntriggered();
			version++;
		}

		@Override
		public int $version() {
			return version;
		}

		@Override
		public boolean $supportVersion() {
			return true;
		}
	}

	/**
	 * Same counter scheme on the four-word FieldMarker128 base.
	 */
	public static class VersionedMarker128<T> extends FieldMarker128<T> {
		protected int version;

		public VersionedMarker128(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		protected void removeUntriggered() {
			super.removeUntriggered();
			version++;
		}

		@Override
		public int $version() {
			return version;
		}

		@Override
		public boolean $supportVersion() {
			return true;
		}
	}

	/**
	 * Same counter scheme on the five-word FieldMarker160 base.
	 */
	public static class VersionedMarker160<T> extends FieldMarker160<T> {
		protected int version;

		public VersionedMarker160(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		protected void removeUntriggered() {
			super.removeUntriggered();
			version++;
		}

		@Override
		public int $version() {
			return version;
		}

		@Override
		public boolean $supportVersion() {
			return true;
		}
	}

	/**
	 * Same counter scheme on the six-word FieldMarker192 base.
	 */
	public static class VersionedMarker192<T> extends FieldMarker192<T> {
		protected int version;

		public VersionedMarker192(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		protected void removeUntriggered() {
			super.removeUntriggered();
			version++;
		}

		@Override
		public int $version() {
			return version;
		}

		@Override
		public boolean $supportVersion() {
			return true;
		}
	}

	/**
	 * Same counter scheme on the seven-word FieldMarker224 base.
	 */
	public static class VersionedMarker224<T> extends FieldMarker224<T> {
		protected int version;

		public VersionedMarker224(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		protected void removeUntriggered() {
			super.removeUntriggered();
			version++;
		}

		@Override
		public int $version() {
			return version;
		}

		@Override
		public boolean $supportVersion() {
			return true;
		}
	}

	/**
	 * Same counter scheme on the eight-word FieldMarker256 base.
	 */
	public static class VersionedMarker256<T> extends FieldMarker256<T> {
		protected int version;

		public VersionedMarker256(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		protected void removeUntriggered() {
			super.removeUntriggered();
			version++;
		}

		@Override
		public int $version() {
			return version;
		}

		@Override
		public boolean $supportVersion() {
			return true;
		}
	}

	/**
	 * Counter scheme on the long-word LongBitMarker base. The version is still an int, whatever
	 * the flag word width.
	 */
	public static class VersionedMarker64Fast<T> extends LongBitMarker<T> {
		protected int version;

		public VersionedMarker64Fast(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		protected void removeUntriggered() {
			super.removeUntriggered();
			version++;
		}

		@Override
		public int $version() {
			return version;
		}

		@Override
		public boolean $supportVersion() {
			return true;
		}
	}

	/**
	 * Counter scheme on LongBitMarker128, the two-long base.
	 */
	public static class VersionedMarker128Fast<T> extends LongBitMarker128<T> {
		protected int version;

		public VersionedMarker128Fast(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		protected void removeUntriggered() {
			super.removeUntriggered();
			version++;
		}

		@Override
		public int $version() {
			return version;
		}

		@Override
		public boolean $supportVersion() {
			return true;
		}
	}

	/**
	 * Counter scheme on FieldMarkers2.Marker192, the three-long base also used by LongMarker192.
	 */
	public static class VersionedMarker192Fast<T> extends FieldMarkers2.Marker192<T> {
		protected int version;

		public VersionedMarker192Fast(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		protected void removeUntriggered() {
			super.removeUntriggered();
			version++;
		}

		@Override
		public int $version() {
			return version;
		}

		@Override
		public boolean $supportVersion() {
			return true;
		}
	}

	/**
	 * Counter scheme on BitFieldRecord, the four-long base also used by LongMarker256.
	 */
	public static class VersionedMarker256Fast<T> extends BitFieldRecord<T> {
		protected int version;

		public VersionedMarker256Fast(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		protected void removeUntriggered() {
			// As in the other versioned markers, the base removal runs before the counter moves.
			super.removeUntriggered();
			version++;
		}

		@Override
		public int $version() {
			return version;
		}

		@Override
		public boolean $supportVersion() {
			return true;
		}
	}

}
