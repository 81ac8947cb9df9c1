/*
 * Tests a class `core` whose `main` and Object methods delegate to vars in the `nml.core`
 * namespace. Tests bind those vars' roots to functions compiled from Clojure source strings. The
 * `@After` hook unbinds the four Object-method vars so each test starts from the defaults, while
 * `-main` is restored by its own test.
 */
package nml;

import static org.junit.Assert.*;

import clojure.lang.Compiler;
import clojure.lang.RT;
import clojure.lang.Var;
import java.io.StringReader;
import java.io.StringWriter;
import org.junit.After;
import org.junit.Test;

public class CoreTest{
    // Made first, so the namespace is loaded and -main bound before a test unbinds it.
    private static final core loaded = new core();

    private static Var var(String name){
        return RT.var("nml.core", name);
    }

    private static void bind(String name, String fn){
        var(name).bindRoot(Compiler.load(new StringReader(fn)));
    }

    @After
    public void unbind(){
        for(String name : new String[]{"-toString", "-equals", "-hashCode", "-clone"})
            var(name).unbindRoot();
    }

    @Test
    public void mainPrintsItsArguments(){
        StringWriter out = new StringWriter();
        // Binding `*out*` to the writer captures what `-main` prints, and popping it in finally
        // keeps it from leaking into other tests.
        Var.pushThreadBindings(RT.map(RT.OUT, out));
        try{
            core.main(new String[]{"hello", "big", "world"});
        }finally{
            Var.popThreadBindings();
        }
        assertEquals("hello big world\n", out.toString());
    }

    @Test
    public void mainUnboundThrows(){
        // The root is saved so the finally block can rebind `-main`, or later `main` calls would
        // throw.
        Object main = var("-main").getRawRoot();
        var("-main").unbindRoot();
        try{
            core.main(new String[0]);
            fail();
        }catch(UnsupportedOperationException e){
            assertEquals("nml.core/-main not defined", e.getMessage());
        }finally{
            var("-main").bindRoot(main);
        }
    }

    @Test
    public void objectMethodsFollowTheirVars() throws Exception{
        core c = new core();
        // With no vars bound, each method behaves like Object's: identity hash, class@hex string,
        // identity equality, and a throwing clone.
        assertEquals(System.identityHashCode(c), c.hashCode());
        assertEquals("nml.core@" + Integer.toHexString(c.hashCode()), c.toString());
        assertFalse(c.equals(loaded));
        try{
            c.clone();
            fail();
        }catch(CloneNotSupportedException e){
        }
        bind("-toString", "(fn [this] \"an nml.core\")");
        bind("-equals", "(fn [this other] true)");
        // 4294967301 is 2^32 + 5, so the expected 5 shows the long is narrowed to its low 32 bits.
        bind("-hashCode", "(fn [this] 4294967301)");
        bind("-clone", "(fn [this] this)");
        assertEquals("an nml.core", c.toString());
        assertTrue(c.equals(loaded));
        assertEquals(5, c.hashCode());
        assertSame(c, c.clone());
    }

    @Test(expected = NullPointerException.class)
    public void equalsReturningNilThrows(){
        // The test expects a nil result from `-equals` to surface as a NullPointerException.
        bind("-equals", "(fn [this other] nil)");
        loaded.equals(loaded);
    }
}
