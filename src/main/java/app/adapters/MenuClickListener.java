/*
 * Forwards a menu tap to the adapter's ObjectCallback along with the bind-time position, its
 * holder and the item at that position. It then redraws the whole list, which resets every card's
 * style in MenuAdapter.onBindViewHolder.
 */
package app.adapters;

import android.view.View;

public class MenuClickListener implements View.OnClickListener {

    public final int position;
    public final MenuAdapter.MenuViewHolder holder;
    public final MenuAdapter menuAdapter;

    public MenuClickListener(MenuAdapter menuAdapter, int position, MenuAdapter.MenuViewHolder holder) {
        super();
        this.menuAdapter = menuAdapter;
        this.position=position;
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {
        menuAdapter.itemListener.onMenuItemClick(position, holder, menuAdapter.items.get(position));
        menuAdapter.notifyDataSetChanged();

    }
}
