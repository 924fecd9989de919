/*
 * Stand-in for the Paper API's org.bukkit.Chunk: the changed blocks of one 16x16 column.
 */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

public class Chunk {

    final List<Block> blocks = new ArrayList<>();

    public BlockState[] getTileEntities() {
        return blocks.stream().filter(b -> b.getType() == Material.CHEST).map(Block::getState).toArray(BlockState[]::new);
    }
}
