/*
 * Binds an icon and a title inflated straight into an existing parent. inflate attaches the
 * item_view layout to parent and then binds against parent itself, so the binding's root is the
 * parent. bind finds the two views by id and throws a NullPointerException naming the first one
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.belrano.app.R;

public final class ItemViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    private ItemViewBinding(@NonNull View rootView, @NonNull ImageView icon, @NonNull TextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
    }

    /**
     * inflate(resource, parent) attaches the inflated views to parent and returns parent. This is
     * why bind receives parent and the lookups search its descendants.
     */
    @NonNull
    public static ItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // parent is required even though it is annotated nullable, because there is nowhere to
        // attach the views without it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        inflater.inflate(R.layout.item_view, parent);
        // If parent already holds views with the icon or title id in earlier children, the search
        // can return those rather than the newly inflated ones.
        return bind(parent);
    }

    @NonNull
    @CheckResult
    public static ItemViewBinding bind(@NonNull View root) {
        int iconId = R.id.icon;
        ImageView icon = ViewBindings.findChildViewById(root, iconId);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.icon)));
        }

        int titleId = R.id.title;
        TextView title = ViewBindings.findChildViewById(root, titleId);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.title)));
        }

        // No cast is applied here, so any View can serve as the root.
        return new ItemViewBinding(root, icon, title);
    }
}
