package com.brineria.gwaddiction.sensitivewords;

import java.io.Serializable;
import java.util.NavigableSet;
import java.util.TreeSet;

/**
 * One link of a node table slot's chain: the words that start with the same two chars.
 */
public class SensitiveNode implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The first two chars of every word here, as StringPointer.nextTwoCharMix packs them.
     */
    protected final int headTwoCharMix;

    /**
     * Ordered by StringPointer.compareTo, so each word sorts right after any word that is its
     * prefix.
     */
    protected final NavigableSet<StringPointer> words = new TreeSet<>();

    /**
     * Null ends the chain.
     */
    protected SensitiveNode next;

    public SensitiveNode(int headTwoCharMix) {
        this.headTwoCharMix = headTwoCharMix;
    }

    /**
     * Links the new node behind parent.
     */
    public SensitiveNode(int headTwoCharMix, SensitiveNode parent) {
        this.headTwoCharMix = headTwoCharMix;
        // Overwrites parent.next, which cuts off any nodes behind parent. Link only behind the
        // chain's last node.
        parent.next = this;
    }
}
