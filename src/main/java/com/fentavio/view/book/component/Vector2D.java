/*
 * 2D float vector whose operations return new vectors and leave both operands unchanged, though x
 * and y stay public and writable.
 */
package com.fentavio.view.book.component;

/**
 * Simple helper class to handle vectors
 */
public class Vector2D {
    public float x;
    public float y;

    public Vector2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Divides each component by the length, so a zero vector gives NaN components.
     */
    public Vector2D normalize() {
        float magnitude = (float) Math.sqrt(dot(this));
        return new Vector2D(x / magnitude, y / magnitude);
    }

    public Vector2D scale(float v) {
        return new Vector2D(x * v, y * v);
    }

    public Vector2D add(Vector2D v) {
        return new Vector2D(x + v.x, y + v.y);
    }

    public Vector2D subtract(Vector2D v) {
        return new Vector2D(x - v.x, y - v.y);
    }

    /**
     * Skips the square root, which is enough for comparing distances.
     */
    public float distanceSquared(Vector2D otherPoint) {
        float dx = otherPoint.x - x;
        float dy = otherPoint.y - y;
        return dx*dx + dy*dy;
    }

    public float distance(Vector2D otherPoint) {
        return (float) Math.sqrt(distanceSquared(otherPoint));
    }

    public float dot(Vector2D v) {
        return x * v.x + y * v.y;
    }

    @Override
    public boolean equals(Object o) {
        // Compares with ==, so 0.0f equals -0.0f and a NaN component never matches.
        if (o instanceof Vector2D) {
            Vector2D other = (Vector2D) o;
            return (other.x == x && other.y == y);
        }
        return false;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
