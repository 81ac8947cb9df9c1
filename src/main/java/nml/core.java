/*
 * Forwards main, toString, clone, equals and hashCode to functions held in vars of the nml.core
 * Clojure namespace, falling back to Object behavior when a var is unbound. The static block
 * interns the vars, then loads the namespace, and each method reads its var on every call.
 */
package nml;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

public class core{
    private static final Var mainVar;
    private static final Var hashCodeVar;
    private static final Var equalsVar;
    private static final Var cloneVar;
    private static final Var toStringVar;

    static{
        mainVar = Var.internPrivate("nml.core", "-main");
        hashCodeVar = Var.internPrivate("nml.core", "-hashCode");
        equalsVar = Var.internPrivate("nml.core", "-equals");
        cloneVar = Var.internPrivate("nml.core", "-clone");
        toStringVar = Var.internPrivate("nml.core", "-toString");
        // Loading after interning lets the namespace's definitions bind these same vars.
        RT.var("clojure.core", "load").invoke("/nml/core");
    }

    public core(){}

    public String toString(){
        IFn fn = toStringVar.isBound() ? (IFn) toStringVar.get() : null;
        if(fn != null)
            return (String) fn.invoke(this);
        else
            return super.toString();
    }

    public Object clone() throws CloneNotSupportedException{
        IFn fn = cloneVar.isBound() ? (IFn) cloneVar.get() : null;
        if(fn != null)
            return fn.invoke(this);
        else
            return super.clone();
    }

    public boolean equals(Object other){
        IFn fn = equalsVar.isBound() ? (IFn) equalsVar.get() : null;
        // A non-Boolean result throws ClassCastException, and null throws NullPointerException on
        // unboxing.
        if(fn != null)
            return ((Boolean) fn.invoke(this, other)).booleanValue();
        else
            return super.equals(other);
    }

    public int hashCode(){
        IFn fn = hashCodeVar.isBound() ? (IFn) hashCodeVar.get() : null;
        // Any Number is narrowed by intValue, so a long result keeps only its low 32 bits.
        if(fn != null)
            return ((Number) fn.invoke(this)).intValue();
        else
            return super.hashCode();
    }

    public static void main(String[] args){
        IFn fn = mainVar.isBound() ? (IFn) mainVar.get() : null;
        if(fn != null)
            fn.applyTo(RT.seq(args));
        else
            throw new UnsupportedOperationException("nml.core/-main not defined");
    }
}
