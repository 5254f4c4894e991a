/*
 * Records, for each block type, every point where it was seen, and answers how many points were
 * stored and which is closest to a position. Duplicate points are kept and counted.
 */
package cz.bridadex.orenotifier;

import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

public class Radius3D
{
  /**
   * Lists are created on first add, so any present key has at least one point.
   */
  private HashMap<BlockInfo, Vector<Point3D>> blocks_locations;
  
  public Radius3D() {
    this.blocks_locations = new HashMap<BlockInfo, Vector<Point3D>>();
  }
  
  public void addBlockPoint3D(BlockInfo block, Point3D point)
  {
    Vector<Point3D> points_3d = this.blocks_locations.get(block);
    if (points_3d == null) {
      points_3d = new Vector<Point3D>();
      this.blocks_locations.put(block, points_3d);
    }
    points_3d.add(point);
  }
  
  public void clear() {
    this.blocks_locations.clear();
  }
  
  public int getBlockCount(BlockInfo block) {
    if (this.blocks_locations.containsKey(block)) {
      return this.blocks_locations.get(block).size();
    }
    return 0;
  }
  
  /**
   * Returns the map's live key set, so later adds and clear change it.
   */
  public Set<BlockInfo> getBlocks() {
    return this.blocks_locations.keySet();
  }
  
  /**
   * -1 means the block has no points, and also marks "no minimum yet" inside the loop.
   */
  public int getLowestRange(BlockInfo block, Point3D current_position) {
    if (!this.blocks_locations.containsKey(block)) {
      return -1;
    }
    int range = -1;
    for (Point3D p3d : this.blocks_locations.get(block)) {
      if ((range == -1) || (p3d.getRange(current_position) < range)) {
        range = p3d.getRange(current_position);
      }
    }
    return range;
  }
  
  /**
   * Returns the first of equally near points, or null if the block has none.
   */
  public Point3D getNearestBlock(BlockInfo block, Point3D current_position) {
    if (!this.blocks_locations.containsKey(block)) {
      return null;
    }
    Point3D nearest = null;
    for (Point3D p3d : this.blocks_locations.get(block)) {
      if ((nearest == null) || (p3d.getRange(current_position) < nearest.getRange(current_position))) {
        nearest = p3d;
      }
    }
    return nearest;
  }
}
