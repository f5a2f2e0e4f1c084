/*
 * Widget holding an ordered child list that keeps each child's parent link in step with
 * membership. When added to a LayoutSystem, it registers itself and then each child in list order.
 */
package app.layout;

import solver.LayoutSystem;

import java.util.ArrayList;

public abstract class WidgetContainer extends Widget {
    public ArrayList<Widget> children = new ArrayList<>();

    public ArrayList<Widget> getChildren() {
        return children;
    }

    public abstract void measureChildren();

    public void removeChild(Widget child) {
        this.children.remove(child);
        child.setParent(null);
    }

    /**
     * Empties the list without clearing the children's parent links, unlike removeChild.
     */
    public void clearChildren() {
        this.children.clear();
    }

    @Override
    public void reset() {
        this.children.clear();
        super.reset();
    }

    public void addChild(Widget view) {
        this.children.add(view);
        // Any earlier parent must be a WidgetContainer. If that parent is this container, the
        // append made a duplicate and remove drops the first copy, so the child stays once, at the
        // end.
        Widget p = view.getParent();
        if (p != null) {
            ((WidgetContainer) p).removeChild(view);
        }
        // Set last because removeChild has just cleared the parent link.
        view.setParent(this);
    }

    @Override
    public void addToSystem(LayoutSystem system) {
        super.addToSystem(system);
        int size = this.children.size();
        for (int i = 0; i < size; i++) {
            this.children.get(i).addToSystem(system);
        }
    }
}
