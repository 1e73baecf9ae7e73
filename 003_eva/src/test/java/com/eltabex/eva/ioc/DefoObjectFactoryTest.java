/*
 * Tests the shared DefoObjectFactory instance. It covers singletons built by a factory method, and
 * monitors whose annotated methods run around watched methods and constructors. It also covers a
 * proxy through @ObjInterface for a final class, picking a constructor by argument count, and the
 * error code for an unknown name. Each test adds its own monitor to that one factory instance.
 * Each monitor's class pattern names the classes of its own test.
 */
package com.eltabex.eva.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.eltabex.eva.anno.ioc.Creation;
import com.eltabex.eva.anno.ioc.ObjInterface;
import com.eltabex.eva.anno.ioc.aop.Classes;
import com.eltabex.eva.anno.ioc.aop.Methods;
import com.eltabex.eva.anno.ioc.aop.WatchConstructors;
import com.eltabex.eva.anno.ioc.aop.WatchMethods;
import com.eltabex.eva.anno.reflect.FactoryMethod;
import com.eltabex.eva.ioc.aop.Advice;
import com.eltabex.eva.ioc.aop.ObjectMonitor;
import com.eltabex.eva.ioc.aop.When;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DefoObjectFactoryTest {

	/** What the factory method hands out. */
	public static final class Product {
	}

	/**
	 * The constructor is private, so make() is how an instance of the product is reached. The test
	 * expects the factory to hand out what make() returns.
	 */
	@Creation(Creation.Strategy.SINGLETON)
	public static final class ProductFactory {
		/**
		 * A static counter that is never reset. The test expects exactly one call after two
		 * requests for the singleton.
		 */
		static int calls;

		private ProductFactory() {
		}

		@FactoryMethod
		public static Product make() {
			calls++;
			return new Product();
		}
	}

	/** A singleton with a factory method gives the factory's product, made once. */
	@Test
	public void singletonWithFactoryMethodGivesOneProduct() {
		// Asked for as Object because the factory's product, not a ProductFactory, comes back.
		Object first = DefoObjectFactory.getInstance().getInstance(Object.class, ProductFactory.class);
		Object second = DefoObjectFactory.getInstance().getInstance(Object.class, ProductFactory.class);
		assertTrue(first instanceof Product);
		assertSame(first, second);
		assertEquals(1, ProductFactory.calls);
	}

	public static class Greeter {
		/**
		 * The monitor gets the same list, so the advice entries and the body's entry appear in
		 * call order.
		 */
		final List<String> log;

		public Greeter(List<String> log) {
			this.log = log;
		}

		public String greet(String name) {
			log.add("greet " + name);
			return "hello " + name;
		}
	}

	public interface Greeting {
		String greet(String name);
	}

	/** Final, so the advice goes on a proxy of its @ObjInterface that forwards to it. */
	@ObjInterface(Greeting.class)
	public static final class FinalGreeter implements Greeting {
		public static final List<String> LOG = new ArrayList<String>();

		public String greet(String name) {
			LOG.add("greet " + name);
			return "hi " + name;
		}
	}

	public static class GreetMonitor implements ObjectMonitor {
		final List<String> log;

		public GreetMonitor(List<String> log) {
			this.log = log;
		}

		@WatchMethods(clz = @Classes(pattern = ".*(Greeter|Greeting)"), method = @Methods(pattern = "greet"), when = When.BEFORE_AND_AFTER)
		public void around(Advice advice, String name) {
			// A null returned value marks the call made before the body. Afterwards the advice
			// holds the result, for example "hello bob".
			log.add(advice.getReturnedValue() == null ? "before " + name : "after " + advice.getReturnedValue());
		}

		@Override
		public void onClassCannotBeMonitored(Class<?> clz) {
		}

		@Override
		public void onMethodCannotBeMonitored(Method method) {
		}
	}

	/** A watched method runs its advice before and after its own body, and keeps its result. */
	@Test
	public void advisedMethodRunsAdviceBeforeAndAfter() {
		List<String> log = new ArrayList<String>();
		DefoObjectFactory.getInstance().addObjectMonitor(new GreetMonitor(log));
		// The log passed after the two class arguments becomes the Greeter constructor's argument.
		Greeter g = DefoObjectFactory.getInstance().getInstance(Greeter.class, Greeter.class, log);
		assertEquals("hello bob", g.greet("bob"));
		// Trace: the before advice logs "before bob", the body logs "greet bob", and the after
		// advice logs the result "hello bob".
		assertEquals("[before bob, greet bob, after hello bob]", log.toString());

		DefoObjectFactory.getInstance().addObjectMonitor(new GreetMonitor(FinalGreeter.LOG));
		// Asked for by the final class alone, the result is cast to Greeting, the interface named
		// by @ObjInterface.
		Greeting proxy = (Greeting) DefoObjectFactory.getInstance().getInstance(FinalGreeter.class);
		assertEquals("hi ann", proxy.greet("ann"));
		assertEquals("[before ann, greet ann, after hi ann]", FinalGreeter.LOG.toString());
	}

	@Creation(Creation.Strategy.SINGLETON)
	public static class Counter {
		/**
		 * The count lives on the one shared instance, so the first next() returns 1.
		 */
		int count;

		public int next() {
			return ++count;
		}
	}

	public static class CounterMonitor implements ObjectMonitor {
		final List<String> log = new ArrayList<String>();

		@WatchConstructors(clz = @Classes(pattern = ".*Counter"))
		public void created(Advice advice, Object[] args) {
			// args is the array of construction arguments, and getInstance(Counter.class) passed
			// none, so the entry reads "create 0".
			log.add("create " + args.length);
		}

		@WatchMethods(clz = @Classes(pattern = ".*Counter"), method = @Methods(pattern = "next"), when = When.AFTER)
		public void counted(Advice advice) {
			log.add("next " + advice.getReturnedValue());
		}

		@Override
		public void onClassCannotBeMonitored(Class<?> clz) {
		}

		@Override
		public void onMethodCannotBeMonitored(Method method) {
		}
	}

	/** A singleton asked for without arguments tells its creation listener of no arguments, and is made once. */
	@Test
	public void singletonCreationListenerGetsNoArguments() {
		CounterMonitor monitor = new CounterMonitor();
		DefoObjectFactory.getInstance().addObjectMonitor(monitor);
		Counter first = DefoObjectFactory.getInstance().getInstance(Counter.class);
		assertSame(first, DefoObjectFactory.getInstance().getInstance(Counter.class));
		assertEquals(1, first.next());
		// A single "create 0" after two requests shows the constructor ran once.
		assertEquals("[create 0, next 1]", monitor.log.toString());
	}

	public static class Box {
		final String text;

		/**
		 * The two constructors differ only in argument count, so the number of arguments given to
		 * getInstance decides which one runs.
		 */
		public Box(String a, String b, String c, String d) {
			this.text = a + b + c + d;
		}

		public Box(String a, String b, String c, String d, String e) {
			this.text = a + b + c + d + e;
		}

		public String text() {
			return text;
		}
	}

	public static class BoxMonitor implements ObjectMonitor {
		final List<String> log = new ArrayList<String>();

		@WatchMethods(clz = @Classes(pattern = ".*Box"), method = @Methods(pattern = "text"), when = When.AFTER)
		public void read(Advice advice) {
			log.add("text " + advice.getReturnedValue());
		}

		@Override
		public void onClassCannotBeMonitored(Class<?> clz) {
		}

		@Override
		public void onMethodCannotBeMonitored(Method method) {
		}
	}

	/** A watched class with constructors of four and of five arguments is proxied, and both build it. */
	@Test
	public void proxyOfClassWithFourAndFiveArgumentConstructors() {
		BoxMonitor monitor = new BoxMonitor();
		DefoObjectFactory.getInstance().addObjectMonitor(monitor);
		// Four strings pick the four-argument constructor, and five pick the five-argument one.
		assertEquals("abcd", DefoObjectFactory.getInstance().getInstance(Box.class, Box.class, "a", "b", "c", "d").text());
		assertEquals("abcde", DefoObjectFactory.getInstance().getInstance(Box.class, Box.class, "a", "b", "c", "d", "e").text());
		// The after advice on text() fired for both objects, so both were built as proxies.
		assertEquals("[text abcd, text abcde]", monitor.log.toString());
	}

	/** A name that is neither a setting nor a class is refused. */
	@Test
	public void unknownResourceIsRefused() {
		try {
			DefoObjectFactory.getInstance().getInstance("com.eltabex.eva.ioc.NoSuchSetting");
			fail();
		} catch (IllegalArgumentException e) {
			// The message starts with the factory's code for an unknown resource name.
			assertTrue(e.getMessage(), e.getMessage().startsWith("[iICAy1002]"));
		}
	}
}
