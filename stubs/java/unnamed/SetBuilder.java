// Stand-in for the host's set builder.
package unnamed;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class SetBuilder {
    private final Set<Object> items = new LinkedHashSet<>();

    public SetBuilder add(Object item) {
        items.add(item);
        return this;
    }

    public Set<Object> build() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(items));
    }
}
