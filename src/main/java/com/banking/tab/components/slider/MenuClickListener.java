/*
 * Click listener that opens the given menu whenever the view it is attached to is clicked.
 */
package com.banking.tab.components.slider;

import android.view.View;

final class MenuClickListener
  implements View.OnClickListener
{
  final CustomMenuWithView menu;

  MenuClickListener(CustomMenuWithView paramCustomMenuWithView)
  {
    menu = paramCustomMenuWithView;
  }

  public final void onClick(View paramView)
  {
    menu.openMenu();
  }
}
