/*
 * Generic LIFO list in which stackPointer always equals the list size, so push appends and pop
 * removes the last element.
 */
package com.almeren.aliment.main;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple Stack implementation
 */
final class Stack<E> {

    private List<E> stack;
    private int stackPointer;

    Stack() {
        stack = new ArrayList<>();
    }

    void push(E el) {
        stack.add(stackPointer++, el);
    }

    E pop() {
        return empty() ? null : stack.remove(--stackPointer);
    }

    /**
     * Throws IndexOutOfBoundsException on an empty stack, so check empty() first; pop instead
     * returns null.
     */
    E peekLast() {
        return stack.get(stackPointer - 1);
    }

    boolean empty() {
        return stack.isEmpty();
    }

    @Override
    public String toString() {
        return "Stack{" +
                "stack=" + stack +
                ", stackPointer=" + stackPointer +
                '}';
    }

}
