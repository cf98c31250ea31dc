/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package d.c.b.x0.a;

public class a {}
