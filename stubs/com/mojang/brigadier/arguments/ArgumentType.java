// Stand-in for Brigadier's argument type.
package com.mojang.brigadier.arguments;

@FunctionalInterface
public interface ArgumentType<T> {
    /** The value of the word, or null where it is not one of this type. */
    T parse(String word);
}
