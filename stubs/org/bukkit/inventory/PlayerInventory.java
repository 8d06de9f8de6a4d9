// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit.inventory;

import java.util.HashMap;

/** 36 slots and 4 armour slots. */
public interface PlayerInventory {

	/** Tops up stacks of the same item, then fills the first empty slots; returns what did not fit, by argument index. */
	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	void setItem(int index, ItemStack item);

	void clear();

	/** A copy of the 36 slots, null where empty. */
	ItemStack[] getContents();

	void setContents(ItemStack[] items);

	/** A copy of boots, leggings, chestplate and helmet, in that order. */
	ItemStack[] getArmorContents();

	void setArmorContents(ItemStack[] items);

	void setHelmet(ItemStack helmet);

	void setChestplate(ItemStack chestplate);

	void setLeggings(ItemStack leggings);

	void setBoots(ItemStack boots);
}
