/*
 * Modifier node carrying a mutable untyped value. C ignores its arguments and returns the node
 * itself, so a consumer of that result reads the current value through ValueHolder.
 */
package layout;

import androidx.compose.ui.Modifier;

import app.velocity.Density;

import c1.p0_2;

public final class ValueModifierNode extends Modifier.Node implements p0_2, ValueHolder {
    private Object value;

    public ValueModifierNode(Object value) {
        this.value = value;
    }

    @Override
    public Object C(Density density, Object parentData) {
        return this;
    }

    @Override
    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
