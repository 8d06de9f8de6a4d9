// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {

	private final int typeId;
	private int amount;

	/** An item by its numeric 1.8 id. */
	public ItemStack(int typeId) {
		this(typeId, 1);
	}

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type.getId(), amount);
	}

	private ItemStack(int typeId, int amount) {
		this.typeId = typeId;
		this.amount = amount;
	}

	public int getTypeId() {
		return typeId;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public ItemStack clone() {
		return new ItemStack(typeId, amount);
	}

	/** The material's name, or the numeric id where no constant names it, and the amount. */
	@Override
	public String toString() {
		Material type = Material.getMaterial(typeId);
		return (type == null ? "#" + typeId : type.name()) + " x" + amount;
	}
}
