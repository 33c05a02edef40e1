/*
 * Drives the mediator framework end to end through its builders and checks what callers can
 * observe. The nested types are the fixture: Greeter is the port, English, German and Text export
 * overlapping methods at different priorities, Holder is a model object and NoModel a manager
 * without a connection. Tests build mediators from an interface, from abstract classes and from
 * MediatorImpl. They call port methods and watch which provider answers as providers are added,
 * removed or reprioritised, then cover the integrity check, inspectable fields, both invocation
 * policies and the deprecated glue builder with its port proxy.
 */
package de.gardatix.ist.manesh.moco.core.abstract_impl;

import static org.junit.jupiter.api.Assertions.*;

import de.gardatix.ist.manesh.moco.core.abstract_impl.glue.AbstractPortInterfaceProxy;
import de.gardatix.ist.manesh.moco.core.abstract_impl.glue.HighestPriorityMethodInvocationPolicy;
import de.gardatix.ist.manesh.moco.core.abstract_impl.glue.MethodInvocationPolicy;
import de.gardatix.ist.manesh.moco.core.abstract_impl.glue.VoteBasedMethodInvocationPolicy;
import de.gardatix.ist.manesh.moco.core.abstract_impl.model.MoCoModelObject;
import de.gardatix.ist.manesh.moco.core.interfaces.model.ModelManager;
import de.gardatix.ist.manesh.moco.utilities.reflect.InspectableField;
import de.gardatix.ist.manesh.moco.utilities.reflect.MethodSignature;
import de.gardatix.ist.manesh.moco.utilities.reflect.TypeUtils;
import de.gardatix.ist.manesh.phd.mdbc.ModelConnection;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MediatorTest {

	public interface Greeter extends Mediator {
		String greet(String name);

		int add(int a, int b);

		String describe(Object o);

		String ping();
	}

	public static abstract class AbstractGreeterMediator implements Greeter {
	}

	public static abstract class DerivedGreeterMediator extends AbstractGreeterMediator {
	}

	/**
	 * Provides all four Greeter methods at the default priority, so it is the only provider of add
	 * and ping and, unless Text is present, of describe; calls counts greet invocations for the
	 * inspectable-field test.
	 */
	public static class English extends MoCoObject {
		@Inspectable
		public String lang = "en";
		@Inspectable
		private int calls;

		public int getCalls() {
			return calls;
		}

		@Export
		public String greet(String name) {
			calls++;
			return "Hello " + name;
		}

		@Export
		public int add(int a, int b) {
			return a + b;
		}

		@Export
		public String describe(Object o) {
			return "object " + o;
		}

		@Export
		public String ping() {
			return "pong";
		}
	}

	/**
	 * Exports only greet, at priority 5, which outranks English until one test raises English to
	 * 10.
	 */
	public static class German extends MoCoObject {
		@Export(priority = 5)
		public String greet(String name) {
			return "Hallo " + name;
		}
	}

	/**
	 * Its describe takes a String rather than an Object; while a Text is added, describe("x") is
	 * answered by it even though the method is private.
	 */
	static class Text extends MoCoObject {
		@Export
		private String describe(String s) {
			return "text " + s;
		}
	}

	public static class Holder extends MoCoModelObject {
	}

	/**
	 * Manager whose default connection is null; tests only compare it by identity or check it for
	 * non-null.
	 */
	public static class NoModel implements ModelManager {
		@Override
		public ModelConnection getDefaultModelConnection() {
			return null;
		}
	}

	private static final ModelManager MANAGER = new NoModel();

	/**
	 * Returns the first MoCoObject of the mediator that is an instance of type; Optional.get
	 * throws NoSuchElementException when there is none.
	 */
	private static <T> T find(Mediator m, Class<T> type) {
		return type.cast(m.getMoCoObjects().stream().filter(type::isInstance).findFirst().get());
	}

	@Test
	void buildsProxyOrInstanceAndHandsModelManagerToTypeCreatedObjects() {
		Holder given = new Holder();
		// Two objects created from types plus the given instance make three; only the type-created
		// Holder receives MANAGER, while the given one keeps a null manager.
		Greeter proxy = MediatorBuilder.forMediatorType(Greeter.class).addMoCoObjectTypes(English.class, Holder.class)
				.addMoCoObjects(given).setModelManager(MANAGER).build();
		assertTrue(Proxy.isProxyClass(proxy.getClass()));
		assertEquals(3, proxy.getMoCoObjects().size());
		// Excludes the given instance by identity to reach the Holder the builder created.
		Holder created = proxy.getMoCoObjects().stream().filter(o -> o instanceof Holder && o != given)
				.map(Holder.class::cast).findFirst().get();
		assertSame(MANAGER, created.getModelManager());
		assertNull(given.getModelManager());

		// Abstract mediator types, used directly or through a subclass, still build a mediator
		// that answers Greeter calls from English.
		Mediator fromAbstract = MediatorBuilder.forMediatorType(AbstractGreeterMediator.class).addMoCoObjectType(English.class).build();
		assertEquals("pong", ((Greeter) fromAbstract).ping());
		Mediator fromDerived = MediatorBuilder.forMediatorType(DerivedGreeterMediator.class).addMoCoObjectType(English.class).build();
		assertEquals("pong", fromDerived.castTo(Greeter.class).ping());

		// A concrete mediator type is instantiated as exactly that class, and setModelManagerType
		// makes the builder create the NoModel itself and hand it to Holder.
		MediatorImpl impl = MediatorBuilder.forMediatorType(MediatorImpl.class).addMoCoObjectType(Holder.class)
				.setModelManagerType(NoModel.class).build();
		assertEquals(MediatorImpl.class, impl.getClass());
		assertNotNull(find(impl, Holder.class).getModelManager());
	}

	@Test
	void portCallsAreAnsweredByTheHighestPriorityProviderWithCompatibleArguments() throws Throwable {
		// German's priority 5 beats English for greet; for every other method English is the sole
		// provider.
		Greeter g = MediatorBuilder.forMediatorType(Greeter.class).addMoCoObjectTypes(English.class, German.class).build();
		English english = find(g, English.class);
		German german = find(g, German.class);

		assertEquals("Hallo Bob", g.greet("Bob"));
		assertEquals(5, g.add(2, 3));
		assertEquals("object x", g.describe("x"));
		// A null argument matches describe(Object) because that parameter is not primitive.
		assertEquals("object null", g.describe(null));
		assertEquals("pong", english.getMediatorAs(Greeter.class).ping());
		// invokeMethod dispatches by name on the boxed arguments and returns the result boxed.
		assertEquals(Integer.valueOf(7), g.invokeMethod("add", 3, 4));
		assertSame(german, g.findMethodProvider("greet", String.class));
		// Text is added after the build; while it is present it answers describe("x"), and
		// removing it hands the call back to English.
		Text text = new Text();
		g.addMoCoObject(text);
		assertEquals("text x", g.describe("x"));
		g.removeMoCoObject(text);
		assertEquals("object x", g.describe("x"));
		// The cast makes the varargs call receive one null element instead of a null array, and
		// that null type matches concat's String parameter.
		assertEquals(String.class.getMethod("concat", String.class),
				TypeUtils.getParameterTypeCompatibleMethod(String.class, "concat", TypeUtils.getTypesForObjects((Object) null)));

		// Raising English's greet to 10, above German's 5, switches the answer; once English is
		// removed, German answers again.
		g.updateMethodProviderPriority(english, 10, new MethodSignature("greet", String.class));
		assertEquals("Hello Ann", g.greet("Ann"));
		g.removeMoCoObject(english);
		assertEquals("Hallo Ann", g.invokeAndCatch("greet", "Ann"));
		assertFalse(g.getMoCoObjects().contains(english));

		// ping had English as its sole provider, so after English is removed no method matches.
		assertThrows(NoSuchMethodException.class, () -> g.invokeMethod("ping"));
		// invokeAndCatch reports an unknown method as IllegalStateException rather than
		// NoSuchMethodException.
		assertThrows(IllegalStateException.class, () -> g.invokeAndCatch("unknown", 1));
		Greeter other = MediatorBuilder.forMediatorType(Greeter.class).addMoCoObjectType(English.class).build();
		// Both calls fail the parameter check: null cannot match a primitive int, and a boxed Long
		// is not assignable to Integer.
		assertThrows(NoSuchMethodException.class, () -> other.invokeMethod("add", null, 1));
		assertThrows(NoSuchMethodException.class, () -> other.invokeMethod("add", 1L, 1));
	}

	@Test
	void buildAndCheckNamesUnprovidedPortMethods() throws Exception {
		// German provides only greet, so add, describe and ping are the three unimplemented
		// methods, and the message names them but not greet.
		InconsistentMediatorException e = assertThrows(InconsistentMediatorException.class,
				() -> MediatorBuilder.forMediatorType(Greeter.class).addMoCoObjectType(German.class).buildAndCheck());
		assertEquals(3, e.getIntegrityChecker().getUnimplementedMethods().size());
		assertTrue(e.getMessage().contains("add") && e.getMessage().contains("ping") && !e.getMessage().contains("greet"));

		// English covers all four port methods, so the check passes; a plain MediatorImpl with no
		// objects passes too.
		assertNotNull(MediatorBuilder.forMediatorType(Greeter.class).addMoCoObjectType(English.class).buildAndCheck());
		assertNotNull(MediatorBuilder.forMediatorType(MediatorImpl.class).buildAndCheck());
	}

	@Test
	void inspectableFieldsAreReadByPublicFieldOrGetterAndNotifyListeners() {
		// lang and calls are the two inspectable fields; one greet call leaves calls at 1, and the
		// private field is still read.
		English english = new English();
		english.greet("x");
		assertEquals(2, english.getInspectableFields().size());
		assertEquals("en", english.getInspectableFieldValue("lang"));
		assertEquals(Integer.valueOf(1), english.getInspectableField("calls").getValue());

		List<InspectableField> changed = new ArrayList<>();
		InspectableField lang = english.getInspectableField("lang");
		// notifyValueChanged passes the field itself to each listener, so the list ends up holding
		// lang once.
		lang.addChangeListener(changed::add);
		lang.notifyValueChanged();
		assertEquals(List.of(lang), changed);

		// An unknown field name throws NoSuchFieldError, which is an Error and not an exception.
		assertThrows(NoSuchFieldError.class, () -> english.getInspectableFieldValue("missing"));
	}

	@Test
	void invocationPoliciesPickTheResult() {
		MethodInvocationPolicy highest = new HighestPriorityMethodInvocationPolicy();
		// The highest-priority policy accepts the first result and returns false from proceed, so
		// no further providers are asked.
		assertTrue(highest.init("greet", String.class) && highest.allow(5, null));
		assertFalse(highest.proceed(5, null, "first"));
		assertEquals("first", highest.getResult());

		MethodInvocationPolicy vote = new VoteBasedMethodInvocationPolicy();
		// The vote policy has no result before any proceed call and returns true to keep
		// collecting; after a, a and b the result is a, and one more b given with priority 2 makes
		// b the result.
		assertNull(vote.getResult());
		assertTrue(vote.proceed(0, null, "a") && vote.proceed(-4, null, "a") && vote.proceed(0, null, "b"));
		assertEquals("a", vote.getResult());
		vote.proceed(2, null, "b");
		assertEquals("b", vote.getResult());
	}

	/**
	 * Relays typed calls to the mediator by method name through the inherited invokeMethod; no
	 * MoCoObject provides farewell.
	 */
	static class GreeterProxy extends AbstractPortInterfaceProxy {
		GreeterProxy(Mediator m) {
			super(m);
		}

		String greet(String name) throws Throwable {
			return invokeMethod("greet", name);
		}

		String farewell() throws Throwable {
			return invokeMethod("farewell");
		}
	}

	@Test
	@SuppressWarnings("deprecation")
	void deprecatedGlueBuilderAndPortProxyRelayCalls() throws Throwable {
		// The deprecated builder takes the concrete MediatorImpl and a manager instance, and that
		// manager reaches the type-created Holder.
		Mediator m = new de.gardatix.ist.manesh.moco.core.abstract_impl.glue.MediatorBuilder(MediatorImpl.class)
				.addMoCoObjectTypes(English.class, Holder.class).setModelManagerInstance(MANAGER).create();
		assertSame(MANAGER, find(m, Holder.class).getModelManager());
		GreeterProxy proxy = new GreeterProxy(m);
		assertEquals("Hello Eve", proxy.greet("Eve"));
		// The missing farewell provider surfaces from the proxy as a RuntimeException.
		assertThrows(RuntimeException.class, proxy::farewell);
		// Given an interface type instead of a concrete class, the deprecated builder's create
		// throws IllegalStateException.
		assertThrows(IllegalStateException.class, () -> new de.gardatix.ist.manesh.moco.core.abstract_impl.glue.MediatorBuilder(Greeter.class).create());
	}
}
