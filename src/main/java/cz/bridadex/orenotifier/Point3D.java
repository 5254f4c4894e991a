/*
 * Keeps a whole-block position by flooring each coordinate, and compares two positions either
 * exactly or by Chebyshev distance, the largest difference along any axis.
 */
package cz.bridadex.orenotifier;

import org.bukkit.Location;

public class Point3D
{
  private int x;
  private int y;
  private int z;
  
  public Point3D(double x, double y, double z) {
    // Floor rather than a plain cast, so -0.5 becomes -1 instead of 0.
    this.x = (int)Math.floor(x);
    this.y = (int)Math.floor(y);
    this.z = (int)Math.floor(z);
  }
  
  public Point3D(Location location) {
    this(location.getX(), location.getY(), location.getZ());
  }
  
  public boolean compare(Point3D point) {
    return (this.x == point.getX()) && (this.y == point.getY()) && (this.z == point.getZ());
  }
  
  public int getRange(Point3D point) {
    // Example: (0,64,0) and (3,60,1) give max(3,4,1) = 4.
    return Math.max(Math.abs(this.x - point.getX()), Math.max(Math.abs(this.y - point.getY()), Math.abs(this.z - point.getZ())));
  }
  
  public int getX() {
    return this.x;
  }
  
  public int getY() {
    return this.y;
  }
  
  public int getZ() {
    return this.z;
  }
}
