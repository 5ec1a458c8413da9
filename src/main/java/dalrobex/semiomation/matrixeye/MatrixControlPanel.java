/*
 * Swing panel that shows a MatrixPanel inside a scroll pane and wraps it with controls for
 * resolution, spacing, drawing options and two matrix decompositions. The MatrixPanel exists only
 * after setData creates it and hands it the viewport together with two external scroll bars, which
 * replace the scroll pane's own bars. Every slider, check box and button forwards its state
 * straight to that MatrixPanel. Only the resize listener checks for null, so setData must run
 * before any control or label setter is used.
 */
package dalrobex.semiomation.matrixeye;

import cern.colt.matrix.DoubleMatrix2D;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MatrixControlPanel extends JPanel {
  /**
   * Null until setData runs. Each call to setData replaces it with a new panel.
   */
  private MatrixPanel matrixPanel;
  /** Creates new form MatrixControlPanel */
  public MatrixControlPanel(int w,int h) {
    // initComponents gives the sliders their starting values before the change listeners are
    // attached below, so those setValue calls reach no listener while matrixPanel is still null.
    initComponents();

    /** ajout des listeners */
    rowResSlider.addChangeListener(new RowResChangeListener());
    colResSlider.addChangeListener(new ColResChangeListener());
    interSpaceSlider.addChangeListener(new InterSpaceChangeListener());

    // The pane's own bars never show. Scrolling goes through hScrollBar and vScrollBar, which
    // setData passes to the MatrixPanel.
    mjsp.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER);
    mjsp.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    // On each resize of the scroll pane, the MatrixPanel recomputes its maximum size. The null
    // check covers layouts that happen before setData.
    mjsp.addComponentListener(new ComponentListener(){
      public void componentShown(ComponentEvent evt) {
      }
      public void componentHidden(ComponentEvent evt) {
      }
      public void componentMoved(ComponentEvent evt) {
      }
      public void componentResized(ComponentEvent evt) {
        if(matrixPanel!=null)matrixPanel.updateMaxSize();
      }
    });

  }

  /**
   * Builds a new MatrixPanel on the scroll pane's viewport and the two external bars, copies in
   * types, labels and renderer, then shows it in the viewport. The current slider and check box
   * positions are not pushed to the new panel here.
   */
  public void setData(DoubleMatrix2D matrix,MatrixCellRenderer renderer,
                      String[] rowLabels,String[] colLabels,
                      int[]rowTypes, int[] colTypes){


    /** creation du MatrixPanel, affiche dans le JScrollPane */
    matrixPanel  = new MatrixPanel(matrix,mjsp.getViewport(),
                                 hScrollBar,vScrollBar);
    matrixPanel.setRowTypes(rowTypes);
    matrixPanel.setColTypes(colTypes);
    matrixPanel.setRowLabels(rowLabels);
    matrixPanel.setColLabels(colLabels);
    matrixPanel.setMatrixCellRenderer(renderer);
    mjsp.setViewportView(matrixPanel);
  }
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()
  {
    mjsp = new JScrollPane();
    vScrollBar = new JScrollBar();
    southPanel = new JPanel();
    leftPadPanel = new JPanel();
    hScrollBar = new JScrollBar();
    rightPadPanel = new JPanel();
    northPanel = new JPanel();
    bindResCheckBox = new JCheckBox();
    colResSlider = new JSlider();
    interSpaceSlider = new JSlider();
    printLinesCheckBox = new JCheckBox();
    printValueCheckBox = new JCheckBox();
    showCrossCheckBox = new JCheckBox();
    westPanel = new JPanel();
    rowResSlider = new JSlider();
    luButton = new JButton();
    eigenvalueButton = new JButton();

    // Center holds the scroll pane, east the vertical bar, south the padded horizontal bar, north
    // the column and spacing controls, and west the row slider and the two buttons.
    setLayout(new BorderLayout());

    add(mjsp, BorderLayout.CENTER);

    add(vScrollBar, BorderLayout.EAST);

    southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.X_AXIS));

    // leftPadPanel and rightPadPanel pad the two ends of the horizontal bar in the X_AXIS box.
    // Their maximum widths cap how much they can grow, and a height of Short.MAX_VALUE leaves them
    // unbounded vertically.
    leftPadPanel.setMaximumSize(new Dimension(100, Short.MAX_VALUE));
    leftPadPanel.setMinimumSize(new Dimension(15, 10));
    leftPadPanel.setPreferredSize(new Dimension(35, 10));
    southPanel.add(leftPadPanel);

    hScrollBar.setOrientation(JScrollBar.HORIZONTAL);
    southPanel.add(hScrollBar);

    // The right pad is kept narrow, at most 20 pixels wide, so the horizontal bar ends close to
    // the vertical bar.
    rightPadPanel.setMaximumSize(new Dimension(20, Short.MAX_VALUE));
    rightPadPanel.setPreferredSize(new Dimension(15, 10));
    southPanel.add(rightPadPanel);

    add(southPanel, BorderLayout.SOUTH);

    northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.X_AXIS));

    // Binding starts on, which is why rowResSlider starts disabled. Both resolution sliders start
    // at 6, so the two values agree at startup.
    bindResCheckBox.setSelected(true);
    bindResCheckBox.setToolTipText("Bind column/row resolution");
    bindResCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        bindResCheckBoxActionPerformed(evt);
      }
    });

    northPanel.add(bindResCheckBox);

    colResSlider.setFont(new Font("Dialog", Font.PLAIN, 10));
    colResSlider.setMajorTickSpacing(10);
    // The maximum stays at the JSlider default of 100, so column resolution ranges from 1 to 100.
    colResSlider.setMinimum(1);
    colResSlider.setMinorTickSpacing(1);
    colResSlider.setPaintTicks(true);
    colResSlider.setToolTipText("r\u00e9solution des colonnes");
    colResSlider.setValue(6);
    northPanel.add(colResSlider);

    interSpaceSlider.setFont(new Font("Dialog", Font.PLAIN, 10));
    interSpaceSlider.setMajorTickSpacing(1);
    // The minimum stays at the JSlider default of 0, so spacing ranges from 0 to 5.
    interSpaceSlider.setMaximum(5);
    interSpaceSlider.setPaintTicks(true);
    interSpaceSlider.setToolTipText("column inter space");
    interSpaceSlider.setValue(1);
    interSpaceSlider.setMaximumSize(new Dimension(100, 27));
    interSpaceSlider.setMinimumSize(new Dimension(36, 50));
    interSpaceSlider.setPreferredSize(new Dimension(70, 27));
    northPanel.add(interSpaceSlider);

    printLinesCheckBox.setSelected(true);
    printLinesCheckBox.setToolTipText("Paint H/V lines");
    printLinesCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        printLinesCheckBoxActionPerformed(evt);
      }
    });

    northPanel.add(printLinesCheckBox);

    printValueCheckBox.setSelected(true);
    printValueCheckBox.setToolTipText("Print cell values");
    printValueCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        printValueCheckBoxActionPerformed(evt);
      }
    });

    northPanel.add(printValueCheckBox);

    showCrossCheckBox.setSelected(true);
    showCrossCheckBox.setToolTipText("Print floating cross");
    showCrossCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        showCrossCheckBoxActionPerformed(evt);
      }
    });

    northPanel.add(showCrossCheckBox);

    add(northPanel, BorderLayout.NORTH);

    westPanel.setLayout(new BoxLayout(westPanel, BoxLayout.Y_AXIS));

    rowResSlider.setFont(new Font("Dialog", Font.PLAIN, 10));
    rowResSlider.setMajorTickSpacing(5);
    rowResSlider.setMinimum(1);
    rowResSlider.setMinorTickSpacing(1);
    rowResSlider.setOrientation(JSlider.VERTICAL);
    rowResSlider.setPaintTicks(true);
    // With minor ticks every 1, snapping still allows every integer from 1 to 100.
    rowResSlider.setSnapToTicks(true);
    rowResSlider.setToolTipText("r\u00e9solution des lignes");
    rowResSlider.setValue(6);
    rowResSlider.setEnabled(false);
    westPanel.add(rowResSlider);

    luButton.setText("T");
    luButton.setIconTextGap(0);
    luButton.setMargin(new Insets(2, 2, 2, 2));
    luButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        luButtonActionPerformed(evt);
      }
    });

    westPanel.add(luButton);

    eigenvalueButton.setText("E");
    eigenvalueButton.setIconTextGap(0);
    eigenvalueButton.setMargin(new Insets(2, 2, 2, 2));
    eigenvalueButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        eigenvalueButtonActionPerformed(evt);
      }
    });

    westPanel.add(eigenvalueButton);

    add(westPanel, BorderLayout.WEST);

  }

  /**
   * Each of the three drawing check boxes starts selected, sets its flag on the MatrixPanel, then
   * asks for a repaint so the change shows at once.
   */
  private void showCrossCheckBoxActionPerformed(ActionEvent evt){
    matrixPanel.setPaintCross(showCrossCheckBox.isSelected());
    matrixPanel.repaint();
  }

  private void printLinesCheckBoxActionPerformed(ActionEvent evt){
    matrixPanel.setPaintHVLines(printLinesCheckBox.isSelected());
    matrixPanel.repaint();
  }

  private void printValueCheckBoxActionPerformed(ActionEvent evt){
    matrixPanel.setPaintValues(printValueCheckBox.isSelected());
    matrixPanel.repaint();
  }

  /**
   * Both buttons delegate entirely to the MatrixPanel and change nothing in this panel.
   */
  private void eigenvalueButtonActionPerformed(ActionEvent evt){
    matrixPanel.printEigenvalueDecomposition();
  }

  private void luButtonActionPerformed(ActionEvent evt){
    matrixPanel.printLUDecomposition();
  }

  /**
   * When binding is turned back on, both resolutions take the column slider's value. The row
   * slider's knob is not moved, so it may show a stale value. When binding is turned off, the
   * slider is only enabled, and row resolution keeps the bound value until the slider moves.
   */
  private void bindResCheckBoxActionPerformed(ActionEvent evt){
    if(bindResCheckBox.isSelected()){
      rowResSlider.setEnabled(false);
      matrixPanel.setColResolution(colResSlider.getValue());
      matrixPanel.setRowResolution(colResSlider.getValue());
    }else{
      rowResSlider.setEnabled(true);
    }
  }

  /**  classe interne pour changer la resolution des lignes */
  private class RowResChangeListener implements ChangeListener{
    /**
     * The row slider is disabled while binding is on, so user changes reach here only when
     * resolutions are unbound.
     */
    public void stateChanged(ChangeEvent e) {
      matrixPanel.setRowResolution(rowResSlider.getValue());
    }
  }

  /**  classe interne pour changer la resolution des colonnes */
  private class ColResChangeListener implements ChangeListener{
    /**
     * With binding on, moving the column slider to 12 sets column resolution 12 and row resolution
     * 12. With binding off, only the column value changes.
     */
    public void stateChanged(ChangeEvent e) {
      matrixPanel.setColResolution(colResSlider.getValue());
      if(bindResCheckBox.isSelected()){
        matrixPanel.setRowResolution(colResSlider.getValue());
      }
    }
  }

  /**  classe interne pour changer l'espace interlignes */
  private class InterSpaceChangeListener implements ChangeListener{
    /**
     * One slider value drives both spacings. For example, 3 sets both the row gap and the column
     * gap to 3.
     */
    public void stateChanged(ChangeEvent e) {
      matrixPanel.setInterRowSpace(interSpaceSlider.getValue());
      matrixPanel.setInterColumSpace(interSpaceSlider.getValue());
    }
  }

  /**
   * Both label setters need setData to have run, because they call the MatrixPanel without a null
   * check.
   */
  public void setRowLabels(String[] rl){
    matrixPanel.setRowLabels(rl);
  }

  public void setColLabels(String[] cl){
    matrixPanel.setColLabels(cl);
  }

  /**
   * Every component field below is created in initComponents before the constructor registers
   * listeners on it.
   */
  private JCheckBox bindResCheckBox;
  private JSlider colResSlider;
  private JScrollBar hScrollBar;
  private JSlider interSpaceSlider;
  private JPanel northPanel;
  private JPanel westPanel;
  private JPanel leftPadPanel;
  private JPanel rightPadPanel;
  private JScrollPane mjsp;
  private JCheckBox printLinesCheckBox;
  private JCheckBox printValueCheckBox;
  private JSlider rowResSlider;
  private JCheckBox showCrossCheckBox;
  private JPanel southPanel;
  private JButton eigenvalueButton;
  private JButton luButton;
  private JScrollBar vScrollBar;

  /**
   * Returns null before setData. The frame uses it to reach the panel's scroll bars.
   */
  public MatrixPanel getMatrixPanel() {
    return matrixPanel;
  }

  /**
   * Replaces only the reference used by the controls. The viewport keeps showing the panel that
   * setData placed there.
   */
  public void setMatrixPanel(MatrixPanel matrixPanel) {
    this.matrixPanel = matrixPanel;
  }

}
