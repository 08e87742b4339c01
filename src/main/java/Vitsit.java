class Vitsit {

    // Taulukkojen sisällöissä sattumanvaraisesti valittavat hahmot ja
    // heidän omia sisällöltään eri mutta järjestykseltään identtiset reaktionsa.
    static String[] nimet = {"Madame","Wendy", "Dwayne", "Boo", "Atch", "Lettuce", "Robin", "Stu", "Justin", "Eddie"};
    /**
     * The entries must have the same length and order as nimet, because an index drawn from
     * nimet.length is used to read this array too.
     */
    static String[] vastaukset = {
        "Madame foot's caught in the door!",
        "Wendy wind blows de cradle will rock.", 
        "Dwayne the bathtub, I'm drowning.",
        "Don't cry; it's only a knock-knock joke.",
        "Bless you.",
        "Lettuce in! it's cold out here!", 
        "Robin your house!", 
        "Stu late to ask questions.", 
        "Justin time for the party.",
        "Eddie body home?"
    };
}
