// Stand-in for Minecraft 1.21.1's net.minecraft.core.NonNullList (not Mojang code): a fixed-size list that never holds null.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
    private final Object[] elements;
    private final E defaultValue;

    protected NonNullList(Object[] elements, E defaultValue) {
        this.elements = elements;
        this.defaultValue = defaultValue;
    }

    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        Objects.requireNonNull(defaultValue);
        Object[] elements = new Object[size];
        Arrays.fill(elements, defaultValue);
        return new NonNullList<>(elements, defaultValue);
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) elements[index];
    }

    @Override
    @SuppressWarnings("unchecked")
    public E set(int index, E value) {
        Objects.requireNonNull(value);
        E old = (E) elements[index];
        elements[index] = value;
        return old;
    }

    @Override
    public int size() {
        return elements.length;
    }

    @Override
    public void clear() {
        Arrays.fill(elements, defaultValue);
    }
}
