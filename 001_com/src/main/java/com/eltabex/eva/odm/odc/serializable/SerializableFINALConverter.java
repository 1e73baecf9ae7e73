/*
 * Wraps a Serializable object in a FINAL through to, as a one-way converter at cost 20000, above
 * the 15000 of SerializableBytesConverter. validateIn applies the same exclusions as
 * SerializableBytesConverter. validateOut first requires the target type to be Serializable and
 * then applies those exclusions to the target as well. Only types that pass every check reach the
 * superclass validation.
 */
package com.eltabex.eva.odm.odc.serializable;

import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConditionUtil;
import com.eltabex.eva.odm.weighted.ConverterStack;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;
import com.eltabex.eva.util.FINAL;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class SerializableFINALConverter extends OneWayWeightedConverter<Serializable, FINAL> {

	/**
	 * Conditions are built once per instance and handed back by the getters.
	 */
	private final Condition<Serializable>	inCondition	=	getCondition(Serializable.class);
	private final Condition<FINAL>		outCondition=	getCondition(FINAL.class);


	@Override
	public int cost() {
		return 20000;
	}

	@Override
	public boolean validateIn(ConverterStack stack, Condition<?> condition) {
		if (ConditionUtil.isGeneralPrime(condition)) {
			return false;
		}

		if (condition.getType() == BigInteger.class) {
			return false;
		}

		if (condition.getType() == BigDecimal.class) {
			return false;
		}

		if (condition.isArray()) {
			return false;
		}

		if (String.class.isAssignableFrom(condition.getType())) {
			return false;
		}

		if (Enum.class.isAssignableFrom(condition.getType())) {
			return false;
		}

		if (Collection.class.isAssignableFrom(condition.getType()) || Set.class.isAssignableFrom(condition.getType()) || Map.class.isAssignableFrom(condition.getType())) {
			return false;
		}

		return super.validateIn(stack, condition);
	}

	@Override
	public boolean validateOut(ConverterStack stack, Condition<?> condition){
		// This check comes first, so a target that is not Serializable fails before the exclusions
		// are tested.
		if (!Serializable.class.isAssignableFrom(condition.getType())) {
			return false;
		}

		if (ConditionUtil.isGeneralPrime(condition)) {
			return false;
		}

		if (condition.getType() == BigInteger.class) {
			return false;
		}

		if (condition.getType() == BigDecimal.class) {
			return false;
		}

		if (condition.isArray()) {
			return false;
		}

		if (String.class.isAssignableFrom(condition.getType())) {
			return false;
		}

		if (Enum.class.isAssignableFrom(condition.getType())) {
			return false;
		}

		// Because isAssignableFrom accepts subtypes, any List, Set or Map implementation fails
		// here.
		if (Collection.class.isAssignableFrom(condition.getType()) || Set.class.isAssignableFrom(condition.getType()) || Map.class.isAssignableFrom(condition.getType())) {
			return false;
		}

		return super.validateOut(stack, condition);
	}

	@Override
	public FINAL to(Serializable in) {
		// Each call makes a new FINAL around the given object, and null is passed to the
		// constructor as it is.
		return new FINAL(in);
	}

	@Override
	public Condition<Serializable> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<FINAL> getOutCondition() {
		return outCondition;
	}

}
