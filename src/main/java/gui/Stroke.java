package gui;

import pr.DisplayObject;

/**
 * Stelle ein DisplayObject dar, das den rechteckigen Umriss 
 * der Elternfläche seines Parents nachzeichnet. 
 *
 */
public class Stroke
    extends DisplayObject {
    
    public float weight = 1;
    
    public Stroke() {}
    
    public Stroke(int strokeColor, int weight) {
        this.weight = weight;
        this.strokeColor = strokeColor;
    }
    
    @Override
    public void render() {
        dm.g.noFill();
        dm.g.strokeWeight(weight);
        dm.g.stroke(strokeColor);
        // Starts one pixel above and left of the parent; the right and bottom edges land at
        // x+width and y+height, just outside it.
        dm.g.rect( parent.getX()-1, parent.getY()-1, parent.width+1, parent.height+1 );
        // Cleared again so later drawing is not stroked.
        dm.g.noStroke();
    }
    
}
