package com.eltabex.eva.impl;

import com.eltabex.eva.condition.IllegalConditionException;
import com.eltabex.eva.condition.OP;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The where text of a query by example is parsed into OR sections of AND-joined comparisons.
 */
public class ConditionParserTest {

	private static List<CompareCondition> parse(String where) {
		return ConditionParser.parse(new TokenList(), where).getItems();
	}

	private static String shape(List<CompareCondition> items) {
		StringBuilder sb = new StringBuilder();
		for (CompareCondition c : items)
			sb.append(c.getLogic() == LogicOperator.OR ? " | " : " ").append(c.getLeftOperand()).append(c.getOperator().toString().trim());
		return sb.toString().trim();
	}

	@Test
	public void andBindsTighterThanOr() {
		// a OR (b AND c)
		assertEquals("a= | b> c<", shape(parse("a = ? or b > ? and c < ?")));
	}

	@Test
	public void andAfterParenthesesGoesIntoEverySection() {
		// (a OR b) AND c = (a AND c) OR (b AND c)
		assertEquals("a= c= | b> c=", shape(parse("(a = ? or b > ?) and c = 'x'")));
	}

	@Test
	public void leadingNotNegatesTheOperator() {
		List<CompareCondition> items = parse("not price = ?");
		assertEquals(1, items.size());
		assertEquals(OP.NOT_EQUAL, items.get(0).getOperator());
	}

	@Test
	public void negatedSectionsKeepTheLastTermInEverySection() {
		// not ((a and b) or c) = (a' and c') or (b' and c')
		assertEquals("a!= c!= | b!= c!=", shape(parse("not (a = ? and b = ? or c = ?)")));
	}

	@Test
	public void functionCallsAreRefused() {
		try {
			parse("upper(name) = ?");
			fail();
		} catch (IllegalConditionException e) {
			assertEquals(true, e.getMessage().startsWith("[aCIAl1015]"));
		}
	}
}
