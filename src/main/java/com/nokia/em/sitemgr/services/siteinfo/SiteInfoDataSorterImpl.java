/*
 * Reorders the rows of a table node. When the state equals decodedText, sortData copies the rows
 * with copyRows, empties the table, then re-adds rows in the order of the first 21 entries of
 * additions, locating each with findRow. A row matches when any of its cells equals the addition,
 * so the first such row wins, and an addition with no match adds null. Any other state leaves the
 * node unchanged, and a nonzero AppSpecificNode.e cuts each loop short.
 */
package com.nokia.em.sitemgr.services.siteinfo;

import com.nokia.em.poseidon.frameworks.treeview.PLeafNode;
import com.nokia.em.poseidon.frameworks.treeview.PTableLeafNode;
import com.nokia.em.poseidon.frameworks.treeview.PTitleNode;

import java.util.List;
import java.util.Vector;

/**
 * Represents the sorted data.
 */
public class SiteInfoDataSorterImpl implements SiteInfoDataSorter {

	/**
	 * Set once by the static initializer; sortData compares the state against it.
	 */
	private static String decodedText;

	// Decodes the XOR-encoded text
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 89;
					break;
				case 1:
					key = 25;
					break;
				case 2:
					key = 39;
					break;
				case 3:
					key = 92;
					break;
				default:
					key = 27;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		decodedText = new String(chars).intern();
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataSorter#
	 * sortData(java.lang.String, com.nokia.em.poseidon.frameworks.treeview.
	 * PTitleNode, com.nokia.em.poseidon.frameworks.treeview.PLeafNode, 
	 * java.lang.String[])
	 */
	public void sortData(String state, final PTitleNode rootNode, final PLeafNode parentNode, final String[] additions) {
		// state must be non-null, or calling equals on it throws NullPointerException.
		if (state.equals(decodedText)) {
			// parentNode must be a PTableLeafNode or the cast throws ClassCastException; findRow
			// searches this copy once the table has been emptied.
			List rows = copyRows(((PTableLeafNode) parentNode).getRows());
			// Removes index 0 once per copied row, so a 3-row table is empty after three passes,
			// with the remaining rows shifting up each time.
			for (int i=0; i<rows.size(); i++) {
				((PTableLeafNode) parentNode).removeRow(0);
				// A nonzero AppSpecificNode.e returns with the table partly emptied and nothing
				// re-added.
				if (AppSpecificNode.e != 0)
					return;
			}

			((PTableLeafNode) parentNode).addRow(findRow(rows, additions[0]));
			((PTableLeafNode) parentNode).addRow(findRow(rows, additions[1]));
			((PTableLeafNode) parentNode).addRow(findRow(rows, additions[2]));
			((PTableLeafNode) parentNode).addRow(findRow(rows, additions[3]));
			((PTableLeafNode) parentNode).addRow(findRow(rows, additions[4]));
			((PTableLeafNode) parentNode).addRow(findRow(rows, additions[5]));
			((PTableLeafNode) parentNode).addRow(findRow(rows, additions[6]));
			((PTableLeafNode) parentNode).addRow(findRow(rows, additions[7]));
			((PTableLeafNode) parentNode).addRow(findRow(rows, additions[8]));
			((PTableLeafNode) parentNode).addRow(findRow(rows, additions[9]));
			((PTableLeafNode) parentNode).addRow(findRow(rows, additions[10]));
			((PTableLeafNode) parentNode).addRow(findRow(rows, additions[11]));
			((PTableLeafNode) parentNode).addRow(findRow(rows, additions[12]));
			((PTableLeafNode) parentNode).addRow(findRow(rows, additions[13]));
			((PTableLeafNode) parentNode).addRow(findRow(rows, additions[14]));
			((PTableLeafNode) parentNode).addRow(findRow(rows, additions[15]));
			((PTableLeafNode) parentNode).addRow(findRow(rows, additions[16]));
			((PTableLeafNode) parentNode).addRow(findRow(rows, additions[17]));
			((PTableLeafNode) parentNode).addRow(findRow(rows, additions[18]));
			((PTableLeafNode) parentNode).addRow(findRow(rows, additions[19]));
			((PTableLeafNode) parentNode).addRow(findRow(rows, additions[20]));
		}
	}

	/**
	 * Find each row.
	 * @param rows
	 * @param find
	 * @return
	 */
	private Vector findRow(List rows, String find) {
		// Scans rows in order and then their cells; for example, searching "x" in [[a, x], [x]]
		// returns the first row. Null cells are skipped.
		for (int r=0; r<rows.size(); r++) {
			Vector row = (Vector) rows.get(r);
			// A nonzero AppSpecificNode.e returns null as soon as the next row is reached.
			if (AppSpecificNode.e != 0)
				return null;
			for (int c=0; c<row.size(); c++) {
				String test = (String) row.get(c);
				if (test != null && test.equals(find))
					return row;
			}
		}
		// No match yields null, which sortData passes to addRow unchanged.
		return null;
	}

	/**
	 * Copy each row.
	 * @param rows
	 * @return
	 */
	private List copyRows(List rows) {
		List copy = new Vector();
		for (int i=0; i<rows.size(); i++) {
			// Each row must be a Vector whose cells are Strings, or the casts throw
			// ClassCastException.
			Vector cols = (Vector) rows.get(i);
			Vector newCol = new Vector();
			// With a nonzero AppSpecificNode.e, the fresh empty row vector is returned in place of
			// the copied list.
			if (AppSpecificNode.e != 0)
				return newCol;
			for (int j=0; j<cols.size(); j++)
				newCol.add((String) cols.get(j));
			copy.add(newCol);
		}
		return copy;
	}
}
