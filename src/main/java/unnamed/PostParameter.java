/*
 * Holds one name/value pair for a POST request, with an optional file. It orders, compares and
 * hashes pairs so they can be sorted or kept in hashed collections.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;

/**
 * Post method argument holder
 */
public class PostParameter implements Serializable, Comparable {
    String name;
    String value;
    private File file = null;

    public PostParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Sorts by name, then by value for equal names. The file is ignored here, so pairs differing
     * only in file compare as 0. Name and value must both be non-null or this throws.
     */
    @Override
    public int compareTo(Object o) {
        PostParameter that = (PostParameter) o;
        int compared;
        compared = this.name.compareTo(that.name);
        if (0 == compared) {
            compared = this.value.compareTo(that.value);
        }
        return compared;
    }

    @Override
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }
        if (this == o) {
            return true;
        }
        // Equal only when name, value and file all match, with a null file matching only a null
        // file; hashCode folds in the same three fields.
        if (o instanceof PostParameter) {
            PostParameter that = (PostParameter) o;
            if (null != this.file) {
                return (this.file.equals(that.file) && this.name.equals(that.name) && this.value.equals(that.value));
            } else {
                return that.file == null && this.name.equals(that.name) && this.value.equals(that.value);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result;
        result = this.name.hashCode();
        result = 31 * result + this.value.hashCode();
        result = 31 * result + (null != this.file ? this.file.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PostParameter{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", file=" + file +
                '}';
    }
}
